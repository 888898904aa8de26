/*
 * Carries a reply whose DATA key is a JSON array of strings held in arrCity, alongside STATUS and
 * MESSAGE.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuggestedCityObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int STATUS;
	private String MESSAGE;
	/**
	 * A fixed-length array, so adding entries means building a new array; a missing DATA key
	 * leaves it null rather than empty.
	 */
	private String[] arrCity;
	
	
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
	public String[] getArrCity() {
		return arrCity;
	}
	public void setArrCity(String[] arrCity) {
		this.arrCity = arrCity;
	}

}
