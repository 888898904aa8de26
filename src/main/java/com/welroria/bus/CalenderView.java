/*
 * This date-picker screen opens a CalendarPickerView whose range runs from today, or from a passed
 * minimum date, to a given number of months ahead. A passed date can be preselected. Tapping a day
 * returns it in two text formats with RESULT_OK and closes the screen. Input dates are read as
 * dd-MM-yyyy.
 */
package com.welroria.bus;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welroria.base.BaseActivty;
import com.welroria.calender.CalendarPickerView;
import com.welroria.constants.AppConstant;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CalenderView extends BaseActivty  {
	LinearLayout btnBack;
	private CalendarPickerView calendar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_calender);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		
		try {
			calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
			calendar.setDecorators(Collections.emptyList());

			Intent in = getIntent();
			String difference = in.getStringExtra("Difference");
			String current = in.getStringExtra("selected");

			// A missing or non-numeric "Difference" throws here. The outer catch then skips
			// initialising the calendar entirely.
			int diff = Integer.parseInt(difference);
			// The range ends this many months after now. The default of 0 makes it end at the
			// current moment.
			int month_limit = in.getIntExtra("month", 0);
			Calendar nextYear = Calendar.getInstance();
			nextYear.add(Calendar.MONTH, month_limit);
			
			Calendar lastYear = Calendar.getInstance();
			lastYear.add(Calendar.MONTH, 0);

			Date myDate1 = null, myDate = lastYear.getTime();
			DateUtil dateUtil = new DateUtil();
			if(diff != 0)
				diff++;

			try {
				if (!current.equalsIgnoreCase("null")
						|| !current.equalsIgnoreCase("") && current != null)
					myDate1 = sdfParseDate.parse(current);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// "Minimum" equal to "0" starts the range today. Any other value starts it at
			// "mindate", and if that is empty the calendar is left uninitialised.
			if (in.getStringExtra("Minimum").equals("0")) {
				calendar.init(myDate, nextYear.getTime()).withSelectedDate(
						myDate1);
			} else {
				try {
					if (!in.getStringExtra("mindate").equalsIgnoreCase("")
							&& !in.getStringExtra("mindate").equalsIgnoreCase(
									"null")
							&& in.getStringExtra("mindate") != null) {
						Date mindate = sdfParseDate.parse(in
								.getStringExtra("mindate"));
						
						Calendar cal = Calendar.getInstance();
						cal.setTime(mindate);
						cal.add(Calendar.DAY_OF_YEAR, 1);
						
						calendar.init(mindate, nextYear.getTime())
								.withSelectedDate(myDate1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {

				// The result is returned in two formats: "dd-MM-yyyy" for parsing and "EEE, dd
				// MMM", such as "Tue, 05 Mar", for display.
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				String fd = df.format(calendar.getSelectedDate().getTime());
				
				SimpleDateFormat df1 = new SimpleDateFormat("EEE, dd MMM");
				String fd1 = df1.format(calendar.getSelectedDate().getTime());
				Intent intent = new Intent();
				intent.putExtra(AppConstant.SEL_DATE, fd);
				intent.putExtra(AppConstant.SEL_DATE_FORMATED, fd1);
				setResult(RESULT_OK, intent);
				finish();

			}

			@Override
			public void onDateUnselected(Date date) {
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});

	}
	
	public class DateUtil
	{
	    public Date addDays(Date date, int days)
	    {
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(date);
	        cal.add(Calendar.DATE, days); //minus number would decrement the days
	        return cal.getTime();
	    }
	}
	
	/**
	 * This is a field initializer, so it exists before onCreate runs. It uses the English locale,
	 * so parsing of "selected" and "mindate" does not depend on the device language.
	 */
	SimpleDateFormat sdfParseDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	

	/**
	 * The exit slides downward, and it is used for both the back button and the system back key.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
	}
	
	@Override
	public void onBackPressed() {
		finishAct();
	}

}
