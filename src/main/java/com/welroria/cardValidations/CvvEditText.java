package com.welroria.cardValidations;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * CVV field: three digits, four for AMEX. The length follows the card type last set.
 */
public class CvvEditText extends EditText {

	private int cvvLength = 3;

	public CvvEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(cvvLength)});
	}

	public void setCardType(CardType cardType) {
		cvvLength = cardType == CardType.AMEX ? 4 : 3;
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(cvvLength)});
	}

	public boolean isValid() {
		return getText().toString().trim().matches("\\d{" + cvvLength + "}");
	}
}
