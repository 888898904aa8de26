/*
 * Wraps a JSON reply with text STATUS and MESSAGE plus a DATA array read into OfferObject entries;
 * unknown keys are ignored and null fields are omitted on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OfferResponse implements Serializable {

	private String STATUS , MESSAGE ;

	
	/**
	 * Starts as an empty list, so getArrOffers returns an empty list rather than null when the
	 * reply carries no DATA key.
	 */
	ArrayList<OfferObject> arrOffers = new ArrayList<OfferObject>();

	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String MESSAGE) {
		this.MESSAGE = MESSAGE;
	}
	
	@JsonProperty("DATA")
	public ArrayList<OfferObject> getArrOffers() {
		return arrOffers;
	}

	public void setArrOffers(ArrayList<OfferObject> arrOffers) {
		this.arrOffers = arrOffers;
	}
	
	
}
