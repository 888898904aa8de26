/*
 * Represents one bus trip as read from JSON: operator, bus type, facility flags, departure and
 * arrival times, seat count, fares, a cancellation policy, a label and a list of pickup points.
 * Every scalar value is kept as a string exactly as the reply sends it, so callers parse any
 * number or flag they need. Each getter maps to its JSON key, unknown keys are ignored, and null
 * fields are left out when writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrivateBusObject implements Serializable {
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * All eighteen scalars are text; none is checked or converted here, and any of them may be
	 * null when its key is missing.
	 */
	private String 	tripId,
					company,
					companyId,
					busType,
					hasAC,
					hasNAC,
					hasSeater,
					hasSleeper,
					departureTime,
					arrivalTime,
					departureTimeInMilliSecond,
					arrivalTimeInMilliSecond,
					availableSeats,
					seatFare,
					sleeperFare,
					busGatewayTripId,
					cancellationPolicy,
					busLabel;
					
	
	/**
	 * Filled from the pickupPoint key rather than a key matching the field name; the annotation on
	 * its getter sets that.
	 */
	private ArrayList<PickUpPointObject> arPickUppointList ;


	@JsonProperty("tripId")
	public String getTripId() {
		return tripId;
	}


	public void setTripId(String tripId) {
		this.tripId = tripId;
	}


	@JsonProperty("company")
	public String getCompany() {
		return company;
	}


	public void setCompany(String company) {
		this.company = company;
	}


	@JsonProperty("companyId")
	public String getCompanyId() {
		return companyId;
	}


	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}


	@JsonProperty("busType")
	public String getBusType() {
		return busType;
	}


	public void setBusType(String busType) {
		this.busType = busType;
	}


	/**
	 * The four has-values are strings, not booleans, so whatever form the reply uses for yes and
	 * no reaches the caller unchanged.
	 */
	@JsonProperty("hasAC")
	public String getHasAC() {
		return hasAC;
	}


	public void setHasAC(String hasAC) {
		this.hasAC = hasAC;
	}


	@JsonProperty("hasNAC")
	public String getHasNAC() {
		return hasNAC;
	}


	public void setHasNAC(String hasNAC) {
		this.hasNAC = hasNAC;
	}


	@JsonProperty("hasSeater")
	public String getHasSeater() {
		return hasSeater;
	}


	public void setHasSeater(String hasSeater) {
		this.hasSeater = hasSeater;
	}


	@JsonProperty("hasSleeper")
	public String getHasSleeper() {
		return hasSleeper;
	}


	public void setHasSleeper(String hasSleeper) {
		this.hasSleeper = hasSleeper;
	}


	@JsonProperty("departureTime")
	public String getDepartureTime() {
		return departureTime;
	}


	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}


	@JsonProperty("arrivalTime")
	public String getArrivalTime() {
		return arrivalTime;
	}


	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}


	/**
	 * Sent alongside departureTime as a separate text value; numeric use needs a parse such as
	 * Long.parseLong, which throws NumberFormatException for a null or non-numeric value.
	 */
	@JsonProperty("departureTimeInMilliSecond")
	public String getDepartureTimeInMilliSecond() {
		return departureTimeInMilliSecond;
	}


	public void setDepartureTimeInMilliSecond(String departureTimeInMilliSecond) {
		this.departureTimeInMilliSecond = departureTimeInMilliSecond;
	}


	@JsonProperty("arrivalTimeInMilliSecond")
	public String getArrivalTimeInMilliSecond() {
		return arrivalTimeInMilliSecond;
	}


	public void setArrivalTimeInMilliSecond(String arrivalTimeInMilliSecond) {
		this.arrivalTimeInMilliSecond = arrivalTimeInMilliSecond;
	}


	/**
	 * A seat count held as text; a value like "12" must be parsed before it is compared with a
	 * requested number.
	 */
	@JsonProperty("availableSeats")
	public String getAvailableSeats() {
		return availableSeats;
	}


	public void setAvailableSeats(String availableSeats) {
		this.availableSeats = availableSeats;
	}


	/**
	 * Seat and sleeper fares are separate text values, and neither is combined or compared here.
	 */
	@JsonProperty("seatFare")
	public String getSeatFare() {
		return seatFare;
	}


	public void setSeatFare(String seatFare) {
		this.seatFare = seatFare;
	}


	@JsonProperty("sleeperFare")
	public String getSleeperFare() {
		return sleeperFare;
	}


	public void setSleeperFare(String sleeperFare) {
		this.sleeperFare = sleeperFare;
	}


	@JsonProperty("busGatewayTripId")
	public String getBusGatewayTripId() {
		return busGatewayTripId;
	}


	public void setBusGatewayTripId(String busGatewayTripId) {
		this.busGatewayTripId = busGatewayTripId;
	}


	@JsonProperty("cancellationPolicy")
	public String getCancellationPolicy() {
		return cancellationPolicy;
	}


	public void setCancellationPolicy(String cancellationPolicy) {
		this.cancellationPolicy = cancellationPolicy;
	}



	/**
	 * The pickupPoint key renames the whole property, so setArPickUppointList also receives that
	 * array during reading.
	 */
	@JsonProperty("pickupPoint")
	public ArrayList<PickUpPointObject> getArPickUppointList() {
		return arPickUppointList;
	}


	public void setArPickUppointList(
			ArrayList<PickUpPointObject> arPickUppointList) {
		this.arPickUppointList = arPickUppointList;
	}


	@JsonProperty("busLabel")
	public String getBusLabel() {
		return busLabel;
	}


	public void setBusLabel(String busLabel) {
		this.busLabel = busLabel;
	}
	
	
	
}
