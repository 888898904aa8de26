/*
 * Wraps a single list of EventUI items under the JSON key "eventUI", skipping unknown keys when
 * read and omitting the list when it is null.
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
public class EventRes implements Serializable {
	/**
	 * Null until set or read from "eventUI", so callers need a null check before iterating.
	 */
	ArrayList<EventUI> eventUI;

	@JsonProperty("eventUI")
	public ArrayList<EventUI> getEventUI() {
		return eventUI;
	}

	public void setEventUI(ArrayList<EventUI> eventUI) {
		this.eventUI = eventUI;
	}
	
}
