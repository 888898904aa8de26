/*
 * Describes one seat of a private bus deck: its number, status code, seat type code and fare, as
 * bound by Jackson.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrivateBusDeckObj implements Serializable {

	private String seatNo;
	/**
	 * status and seatType are int codes that read as 0 when absent, so a missing key cannot be
	 * told apart from code 0; both are always written.
	 */
	private int status;
	private int seatType;
	private String fare;

	@JsonProperty("seatNo")
	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	@JsonProperty("status")
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@JsonProperty("seatType")
	public int getSeatType() {
		return seatType;
	}

	public void setSeatType(int seatType) {
		this.seatType = seatType;
	}

	@JsonProperty("fare")
	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}
}
