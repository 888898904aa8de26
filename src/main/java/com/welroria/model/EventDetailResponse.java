/*
 * Wraps one event detail reply: STATUS and MESSAGE plus a DATA object read into EventDetailObject;
 * unknown keys are skipped on reading and null fields left out when written.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventDetailResponse implements Serializable 
// this class is the event detail response which I recieved from web service  
{
	private static final long serialVersionUID = 1L;
	// Data Members
	private int STATUS;
	private String MESSAGE;
	/**
	 * Not preset, so getDATA returns null when the reply has no DATA key; check it before reading
	 * the event's lists.
	 */
	EventDetailObject DATA;
	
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
	public EventDetailObject getDATA() {
		return DATA;
	}
	public void setDATA(EventDetailObject dATA) {
		DATA = dATA;
	}
	
}
