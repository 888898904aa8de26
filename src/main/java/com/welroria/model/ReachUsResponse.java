/*
 * Models a JSON reply with a MESSAGE, a numeric STATUS and a DATA array of ReachUsObject entries;
 * unknown keys are skipped and null fields dropped on output.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReachUsResponse implements Serializable{

	private String MESSAGE ;
	private int STATUS;
	
	/**
	 * Stays null rather than empty when the reply lacks a DATA key, so callers check it before
	 * iterating.
	 */
	private ArrayList<ReachUsObject> DATA ;

	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	@JsonProperty("DATA")
	public ArrayList<ReachUsObject> getDATA() {
		return DATA;
	}

	public void setDATA(ArrayList<ReachUsObject> dATA) {
		DATA = dATA;
	}
	
	
}
