/*
 * Pairs a seat number with an integer seat status for one seat of a bus layout, bound by Jackson.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class STBusSeatLayoutObject implements Serializable {

	private String seatNo;
	/**
	 * An int code that reads as 0 when absent and is always written, since NON_NULL cannot drop a
	 * primitive.
	 */
	private int seatStatus;

	@JsonProperty("seatNo")
	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	@JsonProperty("seatStatus")
	public int getSeatStatus() {
		return seatStatus;
	}

	public void setSeatStatus(int seatStatus) {
		this.seatStatus = seatStatus;
	}
}
