/*
 * Holds one theater entry of a list as Jackson reads it from or writes it to JSON: an int id plus
 * name, address, distance and coordinates, each getter naming its JSON key. Unknown keys are
 * skipped on reading, and null fields are left out on writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TheaterListObject implements Serializable {

	/**
	 * A primitive, so a response without an id reads as 0, and the id is always written out.
	 */
	private int id;
	private String name;
	private String address;
	/**
	 * Distance and both coordinates are kept as text, exactly as received. Nothing here parses
	 * them, so callers must convert them before any arithmetic.
	 */
	private String distance;
	private String lat;
	private String lon;

	@JsonProperty("id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("address")
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@JsonProperty("distance")
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	@JsonProperty("lat")
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	@JsonProperty("lon")
	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
