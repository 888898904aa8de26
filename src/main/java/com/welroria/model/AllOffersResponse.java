/*
 * Holds an offers reply read by Jackson: STATUS and MESSAGE map straight to fields, while the JSON
 * key DATA, an object whose every key holds an array of offers, lands in arOffersList through the
 * renamed accessors.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AllOffersResponse implements Serializable
// This class is the root class of all the offers Response I received.
{
	// Data Members of this Class
	public Map<String, ArrayList<AllOfferObject>> arOffersList;
	public int STATUS;
	public String MESSAGE;

	// Setter and Getter

	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
		STATUS = sTATUS;
	}

	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	/**
	 * The annotation renames the whole arOffersList property, so the setter below also reads from
	 * "DATA"; a reply without DATA leaves the map null.
	 */
	@JsonProperty("DATA")
	public Map<String, ArrayList<AllOfferObject>> getArOffersList() {
		return arOffersList;
	}

	public void setArOffersList(Map<String, ArrayList<AllOfferObject>> arOffersList) {
		this.arOffersList = arOffersList;
	}
}
