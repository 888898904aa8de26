package com.welroria.cardValidations;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Card number field. While validation is on it works out the card type from the number's leading
 * digits as it is typed and reports each change to the OnCardTypeChangedListener.
 */
public class CardEditText extends EditText {

	public interface OnCardTypeChangedListener {
		void onCardTypeChanged(CardType cardType);
	}

	private CardType cardType = CardType.UNKNOWN;
	private boolean validation = true;
	private OnCardTypeChangedListener onCardTypeChangedListener;

	public CardEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!validation) {
					return;
				}
				CardType type = CardType.forNumber(s.toString().trim());
				if (type != cardType) {
					cardType = type;
					if (onCardTypeChangedListener != null) {
						onCardTypeChangedListener.onCardTypeChanged(type);
					}
				}
			}
		});
	}

	public void setOnCardTypeChangedListener(OnCardTypeChangedListener listener) {
		this.onCardTypeChangedListener = listener;
	}

	/**
	 * The type detected from the number, UNKNOWN until a prefix matches. Never null.
	 */
	public CardType getCardType() {
		return cardType;
	}

	/**
	 * Turned off when the user names the card type by hand: the number is then no longer matched
	 * to a detected type, and isValid asks only for a plausible card number.
	 */
	public void setValidation(boolean validation) {
		this.validation = validation;
		if (validation) {
			CardType type = CardType.forNumber(getText().toString().trim());
			if (type != cardType) {
				cardType = type;
				if (onCardTypeChangedListener != null) {
					onCardTypeChangedListener.onCardTypeChanged(type);
				}
			}
		}
	}

	/**
	 * All digits, passing the Luhn check, and (with validation on) of a length the detected
	 * type issues; with validation off any length from 12 to 19.
	 */
	public boolean isValid() {
		String number = getText().toString().trim();
		if (!number.matches("\\d+")) {
			return false;
		}
		boolean lengthOk = validation ? cardType.isValidLength(number.length())
				: number.length() >= 12 && number.length() <= 19;
		return lengthOk && passesLuhn(number);
	}

	private static boolean passesLuhn(String number) {
		int sum = 0;
		boolean doubleIt = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			int d = number.charAt(i) - '0';
			if (doubleIt) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}
}
