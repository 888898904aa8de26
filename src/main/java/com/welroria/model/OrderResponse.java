/*
 * Holds an order reply made of STATUS, MESSAGE and a DATA list of strings, bound by Jackson
 * through the getters' explicit upper-case keys.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrderResponse implements Serializable {

	private String STATUS;
	private String MESSAGE;
	/**
	 * Null when the reply has no DATA key, and then left out on write; an empty JSON array gives
	 * an empty list instead.
	 */
	private ArrayList<String> DATA;

	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	@JsonProperty("DATA")
	public ArrayList<String> getDATA() {
		return DATA;
	}

	public void setDATA(ArrayList<String> dATA) {
		DATA = dATA;
	}
}
