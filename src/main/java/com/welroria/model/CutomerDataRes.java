package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CutomerDataRes implements Serializable 
// this class is the customer Details Response I received when I call th API. 
{
	// Private Data Member of this Class
	private int STATUS;
	private String MESSAGE;
	/**
	 * Values bind as strings: a JSON number or boolean becomes its text, e.g. 30 becomes "30". A
	 * nested object fails the read.
	 */
	private HashMap<String, String> DATA;
	// Setter and Getter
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
	public HashMap<String, String> getDATA() {
		return DATA;
	}

	public void setDATA(HashMap<String, String> dATA) {
		DATA = dATA;
	}
	
	
}
