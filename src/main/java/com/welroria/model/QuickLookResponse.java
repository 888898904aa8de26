/*
 * Carries a JSON reply with a numeric STATUS, a MESSAGE and a DATA array of QuickLookObj entries;
 * unknown keys are ignored when reading and null fields omitted when writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QuickLookResponse implements Serializable{

	/**
	 * Defaults to 0 if the reply has no STATUS key; as a primitive it is always written.
	 */
	private int STATUS;
	private String MESSAGE;
	private ArrayList<QuickLookObj> DATA;
	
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
	public ArrayList<QuickLookObj> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<QuickLookObj> dATA) {
		DATA = dATA;
	}
	
	
	
	

}
