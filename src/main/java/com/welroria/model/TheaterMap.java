/*
 * Holds a JSON object with arbitrary string keys whose values bind as TheaterObject. Reading sends
 * each unmatched key through putTheater into one HashMap, and writing flattens that map's entries
 * back into top-level keys instead of a nested theaterMap field.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TheaterMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private HashMap<String,TheaterObject> theaterMap;

	@JsonAnyGetter
	public HashMap<String,TheaterObject> getTheaterMap() {
		return theaterMap;
	}

	public void setTheaterMap(HashMap<String,TheaterObject> theaterMap) {
		this.theaterMap = theaterMap;
	}

	@JsonAnySetter
	private void putTheater(String key, TheaterObject value) {
		// The map is created on the first key only, so an empty JSON object leaves it null.
		if (theaterMap == null) {
			theaterMap = new HashMap<>();
		}
		theaterMap.put(key, value);
	}

}
