/*
 * Holds a reply with STATUS and MESSAGE plus the services for the onward trip and for the return
 * trip, both typed as OnWardTripServiceObject.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StateTransportBusResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Primitive, so a missing STATUS reads as 0.
	 */
	private int STATUS;
	private String MESSAGE;
	private OnWardTripServiceObject onwardTripServices;
	/**
	 * Shares the onward type; a reply without returnTripServices leaves this null, and the key is
	 * then omitted on write.
	 */
	private OnWardTripServiceObject returnTripServices;
	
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
	
	@JsonProperty("onwardTripServices")
	public OnWardTripServiceObject getOnwardTripServices() {
		return onwardTripServices;
	}
	public void setOnwardTripServices(OnWardTripServiceObject onwardTripServices) {
		this.onwardTripServices = onwardTripServices;
	}
	
	@JsonProperty("returnTripServices")
	public OnWardTripServiceObject getReturnTripServices() {
		return returnTripServices;
	}
	public void setReturnTripServices(OnWardTripServiceObject returnTripServices) {
		this.returnTripServices = returnTripServices;
	}

}
