/*
 * Same STATUS, MESSAGE and DATA envelope as EventResMain, but DATA holds an EventObject whose list
 * comes from "nowshowing".
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class EventResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to 0 when the key is missing, since an int cannot be null.
	 */
	private int STATUS;
	private String MESSAGE;
	/**
	 * Null when "DATA" is absent, so callers need a null check before calling getArNowShowing on
	 * it.
	 */
	EventObject DATA;
	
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
	public EventObject getDATA() {
		return DATA;
	}
	
	public void setDATA(EventObject dATA) {
		DATA = dATA;
	}

}
