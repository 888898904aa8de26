/*
 * Wraps a transaction list response: an int status, a message, and the data list of
 * TransactionObject, mapped by Jackson under the keys status, message and data.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionResponse implements Serializable {

	private int status;
	private String message;
	/**
	 * Stays null when the response has no data key, so readers must check it before iterating.
	 */
	private ArrayList<TransactionObject> data;

	@JsonProperty("status")
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("data")
	public ArrayList<TransactionObject> getData() {
		return data;
	}

	public void setData(ArrayList<TransactionObject> data) {
		this.data = data;
	}
}
