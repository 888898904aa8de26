/*
 * Envelope with an int STATUS, a MESSAGE and a list of ManagerBill items under DATA.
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
public class ManagerBillRes implements Serializable {
	
	/**
	 * Reads as 0 when "STATUS" is missing, and is always written.
	 */
	private int STATUS;
	private String MESSAGE;
	/**
	 * Null when "DATA" is absent; otherwise the list keeps the order of the JSON array.
	 */
	private ArrayList<ManagerBill> DATA;
	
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
	public ArrayList<ManagerBill> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<ManagerBill> dATA) {
		DATA = dATA;
	}

}
