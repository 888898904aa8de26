/*
 * Flat record of one trip as read from JSON: route and trip identifiers, origin, destination and
 * start point, class, departure and arrival dates and times, fare, seat counts and statuses,
 * refund status and via places. Every field except seatType is a String, so dates, times, fare and
 * seat counts arrive as the raw text of the reply, and any arithmetic or comparison needs the
 * caller to parse them first. Unknown keys are skipped on read; null Strings are omitted on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class STtripDataObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String arrivalDate;
	private String arrivalTime;
	private String classID;
	private String classLayoutID;
	private String className;
	private String corpCode;
	/**
	 * Departure and arrival are split into separate date and time strings; nothing here combines
	 * them into a single point in time.
	 */
	private String departDate;
	private String departTime;
	private String destination;
	/**
	 * Kept as text, so fares compare as strings: "450.00" sorts before "90.00" because '4'
	 * precedes '9'; parse the value before comparing or summing.
	 */
	private String fare;
	/**
	 * journeyDate is held apart from departDate, and nothing here keeps the two in step.
	 */
	private String journeyDate;
	private String journeyHours;
	/**
	 * Both seat counts are Strings; a check of seatsAvailable against maxSeatsAllowed must convert
	 * them, and a null or non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	private String maxSeatsAllowed;
	private String origin;
	private String refundStatus;
	private String routeNo;
	private String seatStatus;
	private String seatsAvailable;
	private String startPoint;
	private String tripId;
	private String stuID;
	private String tripCode;
	/**
	 * A single String, not a list, so any separator inside it is carried through unchanged.
	 */
	private String viaPlaces;
	/**
	 * The only primitive field: it reads 0 when seatType is missing from the JSON, and because an
	 * int is never null it is always written, even under NON_NULL.
	 */
	private int seatType;
	
	@JsonProperty("arrivalDate")
	public String getArrivalDate() {
		return arrivalDate;
	}
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	
	@JsonProperty("arrivalTime")
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	
	@JsonProperty("classID")
	public String getClassID() {
		return classID;
	}
	public void setClassID(String classID) {
		this.classID = classID;
	}
	
	@JsonProperty("classLayoutID")
	public String getClassLayoutID() {
		return classLayoutID;
	}
	public void setClassLayoutID(String classLayoutID) {
		this.classLayoutID = classLayoutID;
	}
	
	@JsonProperty("className")
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
	@JsonProperty("corpCode")
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	
	@JsonProperty("departDate")
	public String getDepartDate() {
		return departDate;
	}
	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}
	
	@JsonProperty("departTime")
	public String getDepartTime() {
		return departTime;
	}
	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}
	
	@JsonProperty("destination")
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	@JsonProperty("fare")
	public String getFare() {
		return fare;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	
	@JsonProperty("journeyDate")
	public String getJourneyDate() {
		return journeyDate;
	}
	public void setJourneyDate(String journeyDate) {
		this.journeyDate = journeyDate;
	}
	
	@JsonProperty("journeyHours")
	public String getJourneyHours() {
		return journeyHours;
	}
	public void setJourneyHours(String journeyHours) {
		this.journeyHours = journeyHours;
	}
	
	@JsonProperty("maxSeatsAllowed")
	public String getMaxSeatsAllowed() {
		return maxSeatsAllowed;
	}
	public void setMaxSeatsAllowed(String maxSeatsAllowed) {
		this.maxSeatsAllowed = maxSeatsAllowed;
	}
	
	@JsonProperty("origin")
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
	@JsonProperty("refundStatus")
	public String getRefundStatus() {
		return refundStatus;
	}
	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}
	
	@JsonProperty("routeNo")
	public String getRouteNo() {
		return routeNo;
	}
	public void setRouteNo(String routeNo) {
		this.routeNo = routeNo;
	}
	
	@JsonProperty("seatStatus")
	public String getSeatStatus() {
		return seatStatus;
	}
	public void setSeatStatus(String seatStatus) {
		this.seatStatus = seatStatus;
	}
	
	@JsonProperty("seatsAvailable")
	public String getSeatsAvailable() {
		return seatsAvailable;
	}
	public void setSeatsAvailable(String seatsAvailable) {
		this.seatsAvailable = seatsAvailable;
	}
	
	@JsonProperty("tripId")
	public String getTripId() {
		return tripId;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	
	@JsonProperty("startPoint")
	public String getStartPoint() {
		return startPoint;
	}
	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}
	
	@JsonProperty("stuID")
	public String getStuID() {
		return stuID;
	}
	public void setStuID(String stuID) {
		this.stuID = stuID;
	}
	
	@JsonProperty("tripCode")
	public String getTripCode() {
		return tripCode;
	}
	public void setTripCode(String tripCode) {
		this.tripCode = tripCode;
	}
	
	@JsonProperty("viaPlaces")
	public String getViaPlaces() {
		return viaPlaces;
	}
	public void setViaPlaces(String viaPlaces) {
		this.viaPlaces = viaPlaces;
	}
	
	@JsonProperty("seatType")
	public int getSeatType() {
		return seatType;
	}
	public void setSeatType(int seatType) {
		this.seatType = seatType;
	}	
}
