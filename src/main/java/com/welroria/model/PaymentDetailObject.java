/*
 * Binds with Jackson; unknown keys are skipped, and null fields are omitted on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block of a payment or order receipt: its title, amount and lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentDetailObject implements Serializable {

	private String title;
	/**
	 * A primitive double: an absent amount reads as 0.0, and it is always serialized.
	 */
	private double amount;
	/**
	 * Filled from the JSON key description, which the getter names; the list keeps the lines in
	 * the order of the JSON array.
	 */
	private ArrayList<String> arrDesp;

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("amount")
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	@JsonProperty("description")
	public ArrayList<String> getArrDesp() {
		return arrDesp;
	}

	public void setArrDesp(ArrayList<String> arrDesp) {
		this.arrDesp = arrDesp;
	}
}
