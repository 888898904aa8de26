package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class CriticReviewResponse implements Serializable
// this class is the critics Review response which I received as response of all reviews.
{
	private static final long serialVersionUID = 1L;
	// Private Data Member
	private String STATUS;
	private String MESSAGE;
	private ArrayList<ReviewObject> dataObj;
	
	
	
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
	public ArrayList<ReviewObject> getDataObj() {
		return dataObj;
	}
	public void setDataObj(ArrayList<ReviewObject> dataObj) {
		this.dataObj = dataObj;
	}
	
	
	
}
