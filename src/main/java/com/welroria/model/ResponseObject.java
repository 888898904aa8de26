/*
 * Represents a JSON reply with a numeric STATUS, a MESSAGE and a DATA array read into DataObject
 * entries; unknown keys are ignored and null fields are left out on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int 	STATUS;
	private String MESSAGE;
	private ArrayList<DataObject> arrData ;
	
	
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
	
	/**
	 * The DATA key on this getter names the whole property, so setArrData receives the same array
	 * while reading.
	 */
	@JsonProperty("DATA")
	public ArrayList<DataObject> getArrData() {
		return arrData;
	}
	public void setArrData(ArrayList<DataObject> arrData) {
		this.arrData = arrData;
	}
	
	
	
}
