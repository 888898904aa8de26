/*
 * Carries one pickup point of a trip: its id, name and time, all as strings bound by Jackson.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PickUpPointObject implements Serializable {

	private String pickupId;
	private String name;
	/**
	 * The time is kept as the raw string from the JSON; nothing here parses or validates it, so
	 * callers that compare times must parse it.
	 */
	private String pickupTime;

	@JsonProperty("pickupId")
	public String getPickupId() {
		return pickupId;
	}

	public void setPickupId(String pickupId) {
		this.pickupId = pickupId;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("pickupTime")
	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}
}
