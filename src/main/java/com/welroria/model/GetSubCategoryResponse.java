/*
 * Envelope whose DATA is a JSON object read into a map from string keys to GetSubCategoryObj
 * values, alongside an int STATUS and a MESSAGE.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class GetSubCategoryResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private int STATUS;
	private String MESSAGE;
	/**
	 * Each key of the "DATA" object becomes a map key. HashMap keeps no order, so iteration order
	 * need not match the JSON. Null when "DATA" is absent.
	 */
	private HashMap<String, GetSubCategoryObj> DATA;
	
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
	public HashMap<String, GetSubCategoryObj> getDATA() {
		return DATA;
	}
	public void setDATA(HashMap<String, GetSubCategoryObj> dATA) {
		DATA = dATA;
	}

}
