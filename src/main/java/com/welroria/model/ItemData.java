/*
 * Plain holder for a card number, a bank name and two int icon values, all set together by the
 * constructor; it has no JSON annotations.
 */
package com.welroria.model;

public class ItemData {

	private String cardNumber, bankName;
	/**
	 * Plain ints; the code gives them no range or meaning beyond storing and returning them.
	 */
	private int cardIcon, closeIcon;

	/**
	 * Parameter order is card number, bank name, then the two icon values.
	 */
	public ItemData(String cardnumber, String bankname, int cardicon, int closeicon) {
		this.cardNumber = cardnumber;
		this.bankName = bankname;
		this.cardIcon = cardicon;
		this.closeIcon = closeicon;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public int getCardIcon() {
		return cardIcon;
	}

	public void setCardIcon(int cardIcon) {
		this.cardIcon = cardIcon;
	}

	public int getCloseIcon() {
		return closeIcon;
	}

	public void setCloseIcon(int closeIcon) {
		this.closeIcon = closeIcon;
	}

	
}
