/*
 * Jackson fills it from one JSON object and turns the nested category array into
 * EventCategoryObject entries. Unknown keys are skipped on read, and null fields are left out on
 * write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One schedule of an event: its date, place, price range and ticket categories.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventCategoryDetailObject implements Serializable {

	/**
	 * Kept as the text sent; no date parsing happens here.
	 */
	private String dateTime;
	private String location;
	/**
	 * Stored as doubles, so a rate like 499.5 keeps its fraction, and both rates read as 0.0 when
	 * their keys are missing.
	 */
	private double minRate;
	private double maxRate;
	private String eventScheduleid;
	private ArrayList<EventCategoryObject> arCategoryList;

	@JsonProperty("dateTime")
	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	@JsonProperty("location")
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@JsonProperty("minRate")
	public double getMinRate() {
		return minRate;
	}

	public void setMinRate(double minRate) {
		this.minRate = minRate;
	}

	@JsonProperty("maxRate")
	public double getMaxRate() {
		return maxRate;
	}

	public void setMaxRate(double maxRate) {
		this.maxRate = maxRate;
	}

	@JsonProperty("eventScheduleid")
	public String getEventScheduleid() {
		return eventScheduleid;
	}

	public void setEventScheduleid(String eventScheduleid) {
		this.eventScheduleid = eventScheduleid;
	}

	/**
	 * The JSON key is category, not the field name. The annotation renames the whole property, so
	 * the setter reads from category too.
	 */
	@JsonProperty("category")
	public ArrayList<EventCategoryObject> getArCategoryList() {
		return arCategoryList;
	}

	public void setArCategoryList(ArrayList<EventCategoryObject> arCategoryList) {
		this.arCategoryList = arCategoryList;
	}
}
