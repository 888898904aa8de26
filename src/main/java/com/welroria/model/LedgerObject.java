/*
 * Holds one ledger line as a Jackson bean: each getter's @JsonProperty fixes the JSON key, unknown
 * keys in the input are ignored, and null fields are left out when the bean is written.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LedgerObject implements Serializable {

	/**
	 * The key transacionDate is fixed by the getter's annotation, so the incoming JSON must use
	 * that exact spelling.
	 */
	private String transacionDate;
	private String orderId;
	private String balance;
	private String remarks;
	/**
	 * Unlike credit and balance, debit is a primitive int, so a missing key reads as 0, and since
	 * an int is never null it is always written out.
	 */
	private int debit;
	private String credit;

	@JsonProperty("transacionDate")
	public String getTransacionDate() {
		return transacionDate;
	}

	public void setTransacionDate(String transacionDate) {
		this.transacionDate = transacionDate;
	}

	@JsonProperty("orderId")
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@JsonProperty("balance")
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	@JsonProperty("remarks")
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	@JsonProperty("debit")
	public int getDebit() {
		return debit;
	}

	public void setDebit(int debit) {
		this.debit = debit;
	}

	@JsonProperty("credit")
	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}
}
