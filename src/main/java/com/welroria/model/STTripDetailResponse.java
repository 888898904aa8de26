/*
 * Carries trip detail for an onward and a return leg. Each leg has a boarding point and a drop-off
 * point, both typed as STBusbordingPointMapObject, and an STtripDataObject with the trip data. A
 * leg's fields stay null when the JSON lacks them and are then omitted when the object is written
 * back.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class STTripDetailResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike the int STATUS in the other responses here, this one is a String, so it holds the
	 * value as text and stays null when absent.
	 */
	private String STATUS;
	private String MESSAGE;
	/**
	 * Boarding and drop-off points share one type with the values of the bordingPointMap in
	 * STBusSeatLayoutResponse.
	 */
	private STBusbordingPointMapObject onwardBordingPoint;
	private STBusbordingPointMapObject onwardDropOffPoint;
	private STBusbordingPointMapObject returnBordingPoint;
	private STBusbordingPointMapObject returnDropOffPoint;
	/**
	 * The accessors keep this field name, while the getter's annotation sets the JSON key to
	 * returnStTripDetail; renaming the getter without keeping the annotation would change the key.
	 */
	private STtripDataObject retturnStTripDetail;
	private STtripDataObject onwardStTripDetail;
	
	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	
	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}
	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}
	
	@JsonProperty("onwardBordingPoint")
	public STBusbordingPointMapObject getOnwardBordingPoint() {
		return onwardBordingPoint;
	}
	public void setOnwardBordingPoint(
			STBusbordingPointMapObject onwardBordingPoint) {
		this.onwardBordingPoint = onwardBordingPoint;
	}
	
	@JsonProperty("onwardDropOffPoint")
	public STBusbordingPointMapObject getOnwardDropOffPoint() {
		return onwardDropOffPoint;
	}
	public void setOnwardDropOffPoint(STBusbordingPointMapObject onwardDropOffPoint) {
		this.onwardDropOffPoint = onwardDropOffPoint;
	}
	
	@JsonProperty("returnBordingPoint")
	public STBusbordingPointMapObject getReturnBordingPoint() {
		return returnBordingPoint;
	}
	public void setReturnBordingPoint(
			STBusbordingPointMapObject returnBordingPoint) {
		this.returnBordingPoint = returnBordingPoint;
	}
	
	@JsonProperty("returnDropOffPoint")
	public STBusbordingPointMapObject getReturnDropOffPoint() {
		return returnDropOffPoint;
	}
	public void setReturnDropOffPoint(STBusbordingPointMapObject returnDropOffPoint) {
		this.returnDropOffPoint = returnDropOffPoint;
	}
	
	@JsonProperty("returnStTripDetail")
	public STtripDataObject getRetturnStTripDetail() {
		return retturnStTripDetail;
	}
	public void setRetturnStTripDetail(STtripDataObject retturnStTripDetail) {
		this.retturnStTripDetail = retturnStTripDetail;
	}
	
	@JsonProperty("onwardStTripDetail")
	public STtripDataObject getOnwardStTripDetail() {
		return onwardStTripDetail;
	}
	public void setOnwardStTripDetail(STtripDataObject onwardStTripDetail) {
		this.onwardStTripDetail = onwardStTripDetail;
	}

}
