package com.welroria.cardValidations;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Card expiry field in the form MM/YY. The slash is put in after the month's two digits as the
 * user types.
 */
public class MonthYearEditText extends EditText {

	private boolean formatting = false;

	public MonthYearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The date input type lets the '/' through, which a plain number field would drop.
		setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				String digits = digits(s.toString());
				String formatted = digits.length() > 2
						? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
				if (!formatted.equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					formatting = false;
				}
			}
		});
	}

	private static String digits(String text) {
		String digits = text.replaceAll("\\D", "");
		return digits.length() > 4 ? digits.substring(0, 4) : digits;
	}

	/**
	 * The two month digits, e.g. "07", or "" when not yet entered.
	 */
	public String getMonth() {
		String digits = digits(getText().toString());
		return digits.length() >= 2 ? digits.substring(0, 2) : "";
	}

	/**
	 * The two year digits, e.g. "19" for 2019, or "" when not yet entered.
	 */
	public String getYear() {
		String digits = digits(getText().toString());
		return digits.length() == 4 ? digits.substring(2) : "";
	}

	/**
	 * A month from 01 to 12 and a month/year not before the current month.
	 */
	public boolean isValid() {
		if (getYear().length() == 0) {
			return false;
		}
		int month = Integer.parseInt(getMonth());
		int year = 2000 + Integer.parseInt(getYear());
		if (month < 1 || month > 12) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		int thisMonth = now.get(Calendar.MONTH) + 1;
		return year > thisYear || (year == thisYear && month >= thisMonth);
	}
}
