/*
 * Envelope with an int STATUS, a MESSAGE and one LayoutObject under DATA.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class LayoutResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int STATUS;
	private String MESSAGE;
	/**
	 * Null when "DATA" is absent; when present, its layout list starts empty unless the JSON
	 * supplies one or sets it to null.
	 */
	private LayoutObject DATA;
	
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
	public LayoutObject getDATA() {
		return DATA;
	}
	
	public void setDATA(LayoutObject dATA) {
		DATA = dATA;
	}
	
}
