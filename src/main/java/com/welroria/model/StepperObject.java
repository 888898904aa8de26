/*
 * Binds one form-control option with Jackson. Beyond the plain name, label and value it carries
 * details, an icon, a location given as latitude, longitude and address, and two nested lists,
 * segmentMap and rowList. Keys absent from the JSON leave their fields null, and NON_NULL drops
 * them again on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One option of an event form control; value is a string or a number as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StepperObject implements Serializable {

	private String name;
	/**
	 * Declared as Object, so Jackson stores a JSON string as a String, a whole number as an
	 * Integer or Long depending on size, a decimal as a Double, and an array or object as a List
	 * or Map; callers must check the type before casting.
	 */
	private Object value;
	private String label;
	private String details;
	private String iconImage;
	private String latitude;
	private String longitude;
	private String address;
	/**
	 * Filled from the segmentMap key, with each element bound to a SegregationMap.
	 */
	private ArrayList<SegregationMap> segmentMapArr;
	/**
	 * Filled from the rowList key, with each element bound to an EventRowListObject.
	 */
	private ArrayList<EventRowListObject> rowListArr;

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("value")
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	@JsonProperty("label")
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@JsonProperty("details")
	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@JsonProperty("iconImage")
	public String getIconImage() {
		return iconImage;
	}

	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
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

	@JsonProperty("address")
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@JsonProperty("segmentMap")
	public ArrayList<SegregationMap> getSegmentMapArr() {
		return segmentMapArr;
	}

	public void setSegmentMapArr(ArrayList<SegregationMap> segmentMapArr) {
		this.segmentMapArr = segmentMapArr;
	}

	@JsonProperty("rowList")
	public ArrayList<EventRowListObject> getRowListArr() {
		return rowListArr;
	}

	public void setRowListArr(ArrayList<EventRowListObject> rowListArr) {
		this.rowListArr = rowListArr;
	}
}
