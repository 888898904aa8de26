/*
 * Carries one trip reply: status and message, origin and destination places, a total amount, a
 * pickup point, the bus trip and its seat list. Each value binds to its annotated getter's JSON
 * key, unknown keys are ignored, and null values are dropped on output.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TripDetailResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private String STATUS;
	private String MESSAGE;
	private String fromPlace;
	private String toPlace;
	/**
	 * Kept as text, so the amount passes through exactly as received, with no numeric parsing or
	 * rounding.
	 */
	private String totalAmount;
	private PickUpPointObject pickupPoint;
	private PrivateBusObject busTrip;
	/**
	 * Starts as an empty list, so a reply without seatList yields an empty list rather than null,
	 * and NON_NULL still writes it as []. Only setSeatList(null) makes it null and drops the key.
	 */
	private ArrayList<PrivateBusDeckObj> seatList = new ArrayList();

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

	@JsonProperty("fromPlace")
	public String getFromPlace() {
		return fromPlace;
	}

	public void setFromPlace(String fromPlace) {
		this.fromPlace = fromPlace;
	}

	@JsonProperty("toPlace")
	public String getToPlace() {
		return toPlace;
	}

	public void setToPlace(String toPlace) {
		this.toPlace = toPlace;
	}

	@JsonProperty("totalAmount")
	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	@JsonProperty("pickupPoint")
	public PickUpPointObject getPickupPoint() {
		return pickupPoint;
	}

	public void setPickupPoint(PickUpPointObject pickupPoint) {
		this.pickupPoint = pickupPoint;
	}

	@JsonProperty("busTrip")
	public PrivateBusObject getBusTrip() {
		return busTrip;
	}

	public void setBusTrip(PrivateBusObject busTrip) {
		this.busTrip = busTrip;
	}

	@JsonProperty("seatList")
	public ArrayList<PrivateBusDeckObj> getSeatList() {
		return seatList;
	}

	public void setSeatList(ArrayList<PrivateBusDeckObj> seatList) {
		this.seatList = seatList;
	}

}
