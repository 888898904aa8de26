/*
 * Plain holder of six strings for one ledger row, filled by the constructor. It has no JSON
 * annotations and does no parsing, so amounts and dates stay as text.
 */
package com.welroria.model;

public class LeadgerItemData {
	private String txtDateTime, txtName,txtAmount, txtCity, txtstatus, txtOrderid;

	/**
	 * Arguments come in the order date-time, order id, name, amount, city, status, which differs
	 * from the field declaration order. Swapping two String arguments still compiles but stores
	 * values in the wrong fields.
	 */
	public LeadgerItemData(String txtDateTime, String txtOrderid, String txtName, String txtAmount, String txtCity, String txtstatus)
	{
		this.txtDateTime = txtDateTime;
		this.txtOrderid = txtOrderid;
		this.txtName = txtName;
		this.txtAmount = txtAmount;
		this.txtCity = txtCity;
		this.txtstatus = txtstatus;
	}

	public String getTxtDateTime() {
		return txtDateTime;
	}

	public void setTxtDateTime(String txtDateTime) {
		this.txtDateTime = txtDateTime;
	}

	public String getTxtOrderid() {
		return txtOrderid;
	}

	public void settxtOrderid(String txtOrderid) {
		this.txtOrderid = txtOrderid;
	}

	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}

	public String getTxtAmount() {
		return txtAmount;
	}

	public void setTxtAmount(String txtAmount) {
		this.txtAmount = txtAmount;
	}

	public String getTxtCity() {
		return txtCity;
	}

	public void setTxtCity(String txtCity) {
		this.txtCity = txtCity;
	}

	public String getTxtstatus() {
		return txtstatus;
	}

	public void setTxtstatus(String txtstatus) {
		this.txtstatus = txtstatus;
	}


}
