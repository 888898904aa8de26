/*
 * One labelled row of seats: the "seatList" array maps to a list of EventSeatListObject and
 * "label" maps to a string.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class EventRowListObject implements Serializable {
	
	/**
	 * The Java name differs from the JSON key "seatList"; the getter's annotation links them. Null
	 * if the key is absent, so check before iterating.
	 */
	private ArrayList<EventSeatListObject> seatListArr;
	private String label;
	
	@JsonProperty("seatList")
	public ArrayList<EventSeatListObject> getSeatListArr() {
		return seatListArr;
	}
	
	public void setSeatListArr(ArrayList<EventSeatListObject> seatListArr) {
		this.seatListArr = seatListArr;
	}
	
	@JsonProperty("label")
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
}
