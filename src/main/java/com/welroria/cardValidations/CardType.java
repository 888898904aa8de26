package com.welroria.cardValidations;

/**
 * Card brands the payment screen knows. mCardId is the card type id the payment gateway expects
 * (sent as "cardTypeId"; DebitCardFragment's mCardIDs use the same numbers): id 3, SBI Maestro,
 * has no expiry date or CVV.
 * <p>
 * The constants are listed in the order CardEditText tries them on a number, the most specific
 * prefixes first. UNKNOWN is the type of a number that matches none of them yet.
 */
public enum CardType {

	MAESTRO_SBI(3, new String[]{"504435", "504645", "504775", "504809", "504993", "600206", "603845", "622018"}, new int[]{16, 17, 18, 19}),
	AMEX(7, new String[]{"34", "37"}, new int[]{15}),
	DINERS_CLUB(8, new String[]{"300-305", "36", "38", "39"}, new int[]{14, 16}),
	RUPAY(5, new String[]{"60", "6521-6522", "81", "82", "508", "353", "356"}, new int[]{16}),
	VISA(1, new String[]{"4"}, new int[]{13, 16, 19}),
	MASTERCARD(2, new String[]{"51-55", "2221-2720"}, new int[]{16}),
	MAESTRO(4, new String[]{"50", "56-58", "6"}, new int[]{12, 13, 14, 15, 16, 17, 18, 19}),
	UNKNOWN(0, new String[]{}, new int[]{});

	private final int mCardId;
	/** Each entry is a leading-digit prefix, or an inclusive range "low-high" of equal-length prefixes. */
	private final String[] prefixes;
	/** The number lengths this brand issues. */
	private final int[] lengths;

	CardType(int mCardId, String[] prefixes, int[] lengths) {
		this.mCardId = mCardId;
		this.prefixes = prefixes;
		this.lengths = lengths;
	}

	public int getmCardId() {
		return mCardId;
	}

	/**
	 * The first type whose prefix the digits start with, or UNKNOWN.
	 */
	static CardType forNumber(String digits) {
		for (CardType type : values()) {
			for (String prefix : type.prefixes) {
				String low = prefix, high = prefix;
				int dash = prefix.indexOf('-');
				if (dash > 0) {
					low = prefix.substring(0, dash);
					high = prefix.substring(dash + 1);
				}
				if (digits.length() >= low.length()) {
					String lead = digits.substring(0, low.length());
					if (lead.compareTo(low) >= 0 && lead.compareTo(high) <= 0) {
						return type;
					}
				}
			}
		}
		return UNKNOWN;
	}

	boolean isValidLength(int length) {
		for (int allowed : lengths) {
			if (allowed == length) {
				return true;
			}
		}
		return false;
	}
}
