/*
 * Envelope for a theater list reply, with STATUS and MESSAGE strings plus a list of TheaterObject
 * carried under the JSON key DATA. Unknown keys are skipped on reading, and null fields are left
 * out on writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TheaterResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	private String STATUS;
	private String MESSAGE;
	public ArrayList<TheaterObject> theaterMap;
	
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
	/**
	 * The rename applies to the whole property, so the JSON key DATA, not theaterMap, fills this
	 * list through setTheaterMap.
	 */
	@JsonProperty("DATA")
	public ArrayList<TheaterObject> getTheaterMap() {
		return theaterMap;
	}
	public void setTheaterMap(ArrayList<TheaterObject> theaterMap) {
		this.theaterMap = theaterMap;
	}
	
	
	
}
