/*
 * Carries a JSON reply whose STATUS is a number, with a MESSAGE and a DATA array of CouponObject
 * entries; unknown keys are ignored on read and null fields are omitted on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MyCouponResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * As a primitive it reads as 0 when the reply has no STATUS key, and it is always written
	 * because it can never be null.
	 */
	private int STATUS ;
	private String MESSAGE;
	private ArrayList<CouponObject> DATA;
	
	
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
	public ArrayList<CouponObject> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<CouponObject> dATA) {
		DATA = dATA;
	}
	
	
}
