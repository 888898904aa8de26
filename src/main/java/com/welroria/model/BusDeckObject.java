package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Both decks are nested lists kept as received. The JSON keys are lowerDeck and upperDeck, set on
 * the getters. Either deck stays null when its key is missing, so check it before iterating.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BusDeckObject implements Serializable
// this class is the deck layout and its contains the seating arrangement of two deck upper and lower.
{
	// Data Members of this class.
	public ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot, arrUpperDeckRoot;

	// Setter and Getter

	@JsonProperty("lowerDeck")
	public ArrayList<ArrayList<PrivateBusDeckObj>> getArrLowerDeckRoot() {
		return arrLowerDeckRoot;
	}

	public void setArrLowerDeckRoot(ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot) {
		this.arrLowerDeckRoot = arrLowerDeckRoot;
	}

	@JsonProperty("upperDeck")
	public ArrayList<ArrayList<PrivateBusDeckObj>> getArrUpperDeckRoot() {
		return arrUpperDeckRoot;
	}

	public void setArrUpperDeckRoot(ArrayList<ArrayList<PrivateBusDeckObj>> arrUpperDeckRoot) {
		this.arrUpperDeckRoot = arrUpperDeckRoot;
	}
}
