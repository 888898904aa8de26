/*
 * Reads a reply whose DATA object maps string keys to Boolean flags, together with STATUS and
 * MESSAGE.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.LinkedHashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubscriptionInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public int STATUS;

	private String MESSAGE;

	/**
	 * LinkedHashMap keeps entries in insertion order, which on read is the order the keys appear
	 * in the JSON; a JSON null value is stored as a null Boolean, and unboxing it throws
	 * NullPointerException.
	 */
	private LinkedHashMap<String, Boolean> DATA;

	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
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
	public LinkedHashMap<String, Boolean> getDATA() {
		return DATA;
	}

	public void setDATA(LinkedHashMap<String, Boolean> dATA) {
		DATA = dATA;
	}

}
