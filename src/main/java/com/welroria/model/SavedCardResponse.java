/*
 * Wraps a reply whose DATA key holds a list of SavedCardObject entries, next to an integer STATUS
 * and a MESSAGE string.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SavedCardResponse implements Serializable  {
	private static final long serialVersionUID = 1L;

	private int STATUS;
	private String MESSAGE;
	/**
	 * Left null until set, so a reply without DATA yields a null list rather than an empty one,
	 * and the key is then omitted on write.
	 */
	private ArrayList<SavedCardObject> DATA;
	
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
	public ArrayList<SavedCardObject> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<SavedCardObject> dATA) {
		DATA = dATA;
	}
	
	

}
