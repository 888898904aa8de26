/*
 * Envelope for a reply whose STATUS and MESSAGE arrive as strings and whose DATA is a list of
 * TurboObject. Unknown JSON keys are skipped when reading, and any field left null is omitted when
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
public class TurboResponse implements Serializable{
	private String STATUS;
	private String MESSAGE;
	/**
	 * Stays null when DATA is absent from the JSON, so callers must check it before iterating.
	 */
	private ArrayList<TurboObject> DATA;
	
	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String status) {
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
	public ArrayList<TurboObject> getDATA() {
		return DATA;
	}
	public void setDATA(ArrayList<TurboObject> dATA) {
		this.DATA = dATA;
	}
	
	
}
