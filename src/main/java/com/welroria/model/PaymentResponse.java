/*
 * Models a JSON reply with text STATUS and MESSAGE and a DATA array of PaymentmodeObject entries,
 * each a payment mode with its own options; unknown keys are ignored and null fields skipped on
 * output.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentResponse implements Serializable {
	
	private String 	STATUS;
	private String MESSAGE;
	/**
	 * Stays null until a DATA key is read, so callers see null rather than an empty list when it
	 * is missing.
	 */
	private ArrayList<PaymentmodeObject> DATA ;
	
	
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
	public ArrayList<PaymentmodeObject> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<PaymentmodeObject> dATA) {
		DATA = dATA;
	}
	
	
	
	

}
