/*
 * Models one transaction for Jackson: order id, date, amount and status as strings, a list of
 * description lines and the hasdetails flag. Unknown keys are skipped on input and nulls are
 * omitted on output.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionObject implements Serializable {

	private String orderid;
	private String date;
	private String amount;
	private String status;
	private ArrayList<String> description;
	/**
	 * A primitive flag, so a response without hasdetails leaves it false, and it is always
	 * written, since NON_NULL never drops primitives.
	 */
	private boolean hasdetails;

	@JsonProperty("orderid")
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	@JsonProperty("date")
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@JsonProperty("amount")
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonProperty("description")
	public ArrayList<String> getDescription() {
		return description;
	}

	public void setDescription(ArrayList<String> description) {
		this.description = description;
	}

	/**
	 * The getter is named isHasdetails, but the annotation pins its JSON key to hasdetails.
	 */
	@JsonProperty("hasdetails")
	public boolean isHasdetails() {
		return hasdetails;
	}

	public void setHasdetails(boolean hasdetails) {
		this.hasdetails = hasdetails;
	}
}
