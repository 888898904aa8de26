/*
 * Envelope for a reply listing UtilityService entries under DATA, with an integer STATUS and a
 * MESSAGE string. Unknown keys are ignored on reading, and a null MESSAGE or DATA is omitted on
 * writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UtilityServiceRes implements Serializable {
	/**
	 * Held as an int, so a missing STATUS becomes 0, and a STATUS holding non-numeric text makes
	 * binding fail.
	 */
	private int STATUS;
	private String MESSAGE;
	private ArrayList<UtilityService> DATA;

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
	public ArrayList<UtilityService> getDATA() {
		return DATA;
	}

	public void setDATA(ArrayList<UtilityService> dATA) {
		this.DATA = dATA;
	}

	
}
