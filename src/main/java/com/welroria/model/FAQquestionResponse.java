/*
 * Same envelope shape as FAQResponse, but DATA is a list of FAQquestionDataObject entries.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class FAQquestionResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * A missing key yields 0, and the value is always written because primitives are never null.
	 */
	private int STATUS;
	private String MESSAGE;
	/**
	 * Null when "DATA" is missing; when present, element order follows the JSON array.
	 */
	private ArrayList<FAQquestionDataObject> DATA;
	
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
	public ArrayList<FAQquestionDataObject> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<FAQquestionDataObject> dATA) {
		DATA = dATA;
	}
	
	
}
