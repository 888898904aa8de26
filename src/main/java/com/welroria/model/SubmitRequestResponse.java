/*
 * Wraps a reply whose DATA is a JSON object mapped to a HashMap from string keys to
 * FAQSubCategoryObject values, next to STATUS and MESSAGE.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubmitRequestResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private int STATUS;
	private String MESSAGE;
	/**
	 * A HashMap, so the order in which entries are iterated does not follow the order of the keys
	 * in the JSON.
	 */
	private HashMap<String, FAQSubCategoryObject> DATA;
	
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
	public HashMap<String, FAQSubCategoryObject> getDATA() {
		return DATA;
	}
	public void setDATA(HashMap<String, FAQSubCategoryObject> dATA) {
		DATA = dATA;
	}
}
