/*
 * Envelope for a reply listing UtilityParam entries under DATA, alongside a numeric STATUS and a
 * MESSAGE string. Unknown keys are ignored on reading, and a null MESSAGE or DATA is left out on
 * writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UtilityParamListRes {
	/**
	 * This is a primitive int, so it reads 0 when STATUS is missing. It is always written, because
	 * NON_NULL never omits a primitive.
	 */
	private int STATUS;
	private String MESSAGE;
	private ArrayList<UtilityParam> DATA;
	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int status) {
		this.STATUS = status;
	}
	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}
	public void setMESSAGE(String message) {
		this.MESSAGE = message;
	}
	@JsonProperty("DATA")
	public ArrayList<UtilityParam> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<UtilityParam> dATA) {
		this.DATA = dATA;
	}
	
	
	
	
	

}
