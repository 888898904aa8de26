/*
 * Shows a calendar bounded by two dd/MM/yyyy dates passed in the launching intent and hands the
 * picked date back to the caller. onCreate reads the extras, initialises the CalendarPickerView
 * and registers a selection listener. That listener formats the selection as dd/MM/yyyy and
 * finishes with RESULT_OK, sending back the DateId it received. Dates in the excludeDates extra
 * are ignored when tapped, and the same list decides whether today is preselected. The back button
 * and system back both leave through finishAct without setting a result.
 */
package com.welroria.calender;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CalenderRangeView extends BaseActivty {
    private CalendarPickerView calendar;
    LinearLayout btnBack;
    String maxDate, minDate;
    int DateId;
    ArrayList<String> excludeDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_calender);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        try {
            calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
            calendar.setDecorators(Collections.<CalendarCellDecorator>emptyList());
            Intent in = getIntent();
            // If the intent carries no extras, getExtras() returns null, this line throws, and the
            // catch below cancels the screen.
            DateId=in.getExtras().getInt("DateId");
            minDate = in.getStringExtra("fromDate");
            maxDate = in.getStringExtra("toDate");
            excludeDates = in.getStringArrayListExtra("excludeDates");
            Calendar nextYear = Calendar.getInstance();
            nextYear.add(Calendar.MONTH, 0);
            // Adding zero months leaves lastYear at the current moment, so myDate is today's date
            // and time.
            Calendar lastYear = Calendar.getInstance();
            lastYear.add(Calendar.MONTH, 0);
            Date myDate = lastYear.getTime();
            // With a non-empty exclusion list nothing is preselected; otherwise today is
            // preselected through withSelectedDate.
            if(excludeDates!=null && excludeDates.size()>0) {
                calendar.init(StringToDate(minDate), StringToDate(maxDate));
            }else{
                calendar.init(StringToDate(minDate), StringToDate(maxDate)).withSelectedDate(myDate);
            }
        } catch (Exception e) {
            // Any failure during setup, such as missing extras or an unparsable date, is
            // logged and the screen closes with a cancelled result.
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }


        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {

                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                // The text comes from the picker's selected date, not the callback argument, and
                // is built before the exclusion check.
                String fd = df.format(calendar.getSelectedDate().getTime());
                // Tapping an excluded date returns without finishing, so the screen stays open for
                // another choice.
                if (isExcluded(date)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(AppConstant.SEL_DATE, fd);
                // The caller gets back the same id it sent, so it can tell which request this
                // result answers.
                intent.putExtra("DateId",DateId);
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

    /**
     * overridePendingTransition is called right after finish so the stay/slide_bottom pair applies
     * to this exit.
     */
    protected void finishAct(){
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    /**
     * Any parse failure, including a null argument, is printed and yields null. SimpleDateFormat
     * is lenient by default, so day 32 of a month rolls into the next month instead of failing.
     */
    public Date StringToDate(String str)
    {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Matching uses Date.equals, so only an exact millisecond match counts. Every entry is parsed
     * again on each call, and entries that fail to parse are skipped.
     */
    private boolean isExcluded(Date date) {
        if (excludeDates == null || date == null) return false;
        for (String s : excludeDates) {
            Date d = StringToDate(s);
            if (d != null && d.equals(date)) return true;
        }
        return false;
    }

    /**
     * Declared as a non-static inner class, so creating one needs an enclosing CalenderRangeView
     * instance.
     */
    public class DateUtil {

        /**
         * Calendar.add carries across month and year ends. For example, adding 1 to the last day
         * of a year gives the first day of the next year.
         */
        public Date addDays(Date date, int days)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, days); //minus number would decrement the days
            return cal.getTime();
        }
    }
}
