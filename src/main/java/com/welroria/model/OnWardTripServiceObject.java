/*
 * Binds with Jackson, so tripList must arrive as a JSON object, not an array, for the HashMap to
 * fill; unknown keys are skipped.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The trips of one direction of stbus/trips, keyed by trip id, and the key to quote for them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OnWardTripServiceObject implements Serializable {

	private String referenceKey;
	/**
	 * Read from tripList: each JSON member name becomes a map key and its value an
	 * STtripDataObject; a repeated member name keeps the last value, because HashMap.put replaces
	 * the earlier one.
	 */
	private HashMap<String, STtripDataObject> stTripDataMap;

	@JsonProperty("referenceKey")
	public String getReferenceKey() {
		return referenceKey;
	}

	public void setReferenceKey(String referenceKey) {
		this.referenceKey = referenceKey;
	}

	@JsonProperty("tripList")
	public HashMap<String, STtripDataObject> getStTripDataMap() {
		return stTripDataMap;
	}

	public void setStTripDataMap(HashMap<String, STtripDataObject> stTripDataMap) {
		this.stTripDataMap = stTripDataMap;
	}
}
