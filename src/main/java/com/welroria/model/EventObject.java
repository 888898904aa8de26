/*
 * Holds the list read from the JSON key "nowshowing"; EventResponse carries it as its DATA. When
 * reading, Jackson skips unknown keys, and when writing it leaves out properties that are null.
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
public class EventObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so a payload with no "nowshowing" key leaves it empty rather than
	 * null; the setter can still replace it with null.
	 */
	public ArrayList<EventNowshowing> arNowShowing = new ArrayList<>();
	
	@JsonProperty("nowshowing")
	public ArrayList<EventNowshowing> getArNowShowing() {
		return arNowShowing;
	}
	
	public void setArNowShowing(ArrayList<EventNowshowing> arNowShowing) {
		this.arNowShowing = arNowShowing;
	}

}
