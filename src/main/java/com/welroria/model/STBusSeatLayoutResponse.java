/*
 * Holds a bus seat-layout reply: STATUS and MESSAGE, the layout as a list of lists of
 * STBusSeatLayoutObject under seatLayout, and a map from string keys to STBusbordingPointMapObject
 * under bordingPointMap. Keys not modelled here are ignored on read, and null fields are dropped
 * on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class STBusSeatLayoutResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null when
	 * seatLayout is absent; an empty list is still written, because NON_NULL only skips nulls.
	 */
	private ArrayList<ArrayList<STBusSeatLayoutObject>> arSeatLayoutlist = new ArrayList<ArrayList<STBusSeatLayoutObject>>();
	private int STATUS;
	private String MESSAGE;
	private HashMap<String, STBusbordingPointMapObject> bordingPointMap;
	
	

	@JsonProperty("bordingPointMap")
	public HashMap<String, STBusbordingPointMapObject> getBordingPointMap() {
		return bordingPointMap;
	}

	public void setBordingPointMap(HashMap<String, STBusbordingPointMapObject> bordingPointMap) {
		this.bordingPointMap = bordingPointMap;
	}

	@JsonProperty("seatLayout")
	public ArrayList<ArrayList<STBusSeatLayoutObject>> getArSeatLayoutlist() {
		return arSeatLayoutlist;
	}

	public void setArSeatLayoutlist(
			ArrayList<ArrayList<STBusSeatLayoutObject>> arSeatLayoutlist) {
		this.arSeatLayoutlist = arSeatLayoutlist;
	}
	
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
		

}
