/*
 * Envelope for a list of FAQDataObject entries under "DATA", with an int STATUS and a MESSAGE
 * string.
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
public class FAQResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads as 0 when "STATUS" is missing, and is always written since a primitive is never null.
	 */
	private int STATUS;
	private String MESSAGE;
	/**
	 * Null, not empty, when "DATA" is absent; an empty JSON array gives an empty list instead.
	 */
	private ArrayList<FAQDataObject> DATA;
	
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
	public ArrayList<FAQDataObject> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<FAQDataObject> dATA) {
		DATA = dATA;
	}

}
