/*
 * Holds a reply whose DATA key is a list of TheaterListObject entries, along with STATUS and
 * MESSAGE.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TheaterListResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private int STATUS;
	private String MESSAGE;
	
	/**
	 * Public as well as reachable through the getter and setter, so code can replace or modify the
	 * list without going through either; it is null until set.
	 */
	public ArrayList<TheaterListObject> arrTheaters;
	
	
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
	public ArrayList<TheaterListObject> getArrTheaters() {
		return arrTheaters;
	}
	public void setArrTheaters(ArrayList<TheaterListObject> arrTheaters) {
		this.arrTheaters = arrTheaters;
	}
}
