/*
 * Describes one theater and the shows it has for a movie. Jackson binds it to JSON through the
 * annotated getters: the theater id and the coordinates are strings, and the shows are a list of
 * ShowObject. Unknown JSON keys are ignored on reading and null fields are dropped on writing, so
 * an object whose shows were never set emits no shows key at all.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TheaterObject implements Serializable {

	private String theaterId;
	private String theatername;
	private String address;
	private String latitude;
	private String longitude;
	private String moviename;
	/**
	 * Stored and returned as the same list instance, not a copy. A caller that changes the list
	 * from getShows changes this object's shows too.
	 */
	private ArrayList<ShowObject> shows;

	@JsonProperty("theaterId")
	public String getTheaterId() {
		return theaterId;
	}

	public void setTheaterId(String theaterId) {
		this.theaterId = theaterId;
	}

	@JsonProperty("theatername")
	public String getTheatername() {
		return theatername;
	}

	public void setTheatername(String theatername) {
		this.theatername = theatername;
	}

	@JsonProperty("address")
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@JsonProperty("latitude")
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	@JsonProperty("longitude")
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@JsonProperty("moviename")
	public String getMoviename() {
		return moviename;
	}

	public void setMoviename(String moviename) {
		this.moviename = moviename;
	}

	@JsonProperty("shows")
	public ArrayList<ShowObject> getShows() {
		return shows;
	}

	public void setShows(ArrayList<ShowObject> shows) {
		this.shows = shows;
	}
}
