/*
 * Holds the detail of one event as read from JSON: a description plus lists for the genre,
 * language, termsAndCondition and venue keys, each tied to a differently named list through its
 * annotated getter. Every list starts empty, so callers can iterate them when a key is missing,
 * though a JSON null passed through a setter replaces the list with null.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventDetailObject implements Serializable
// this class is the event detail of any event. 
{
	// Data Members of this class
	private String description;
	/**
	 * The genre and language lists are public and share the EventTypeCategoryObject type, so code
	 * may read or replace them directly without the getters.
	 */
	public ArrayList<EventTypeCategoryObject> arGenrelist= new ArrayList<EventTypeCategoryObject>();
	public ArrayList<EventTypeCategoryObject> arLanguagelist= new ArrayList<EventTypeCategoryObject>();
	private ArrayList<EventTermObject> arTermsList= new ArrayList<EventTermObject>();
	private ArrayList<EventVenueObject> arVenueList= new ArrayList<EventVenueObject>();

	//Setter and Getter
	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@JsonProperty("genre")
	public ArrayList<EventTypeCategoryObject> getArGenrelist() {
		return arGenrelist;
	}

	public void setArGenrelist(ArrayList<EventTypeCategoryObject> arGenrelist) {
		this.arGenrelist = arGenrelist;
	}
	
	@JsonProperty("language")
	public ArrayList<EventTypeCategoryObject> getArLanguagelist() {
		return arLanguagelist;
	}

	public void setArLanguagelist(ArrayList<EventTypeCategoryObject> arLanguagelist) {
		this.arLanguagelist = arLanguagelist;
	}
	
	/**
	 * Maps the termsAndCondition key onto arTermsList.
	 */
	@JsonProperty("termsAndCondition")
	public ArrayList<EventTermObject> getArTermsList() {
		return arTermsList;
	}

	public void setArTermsList(ArrayList<EventTermObject> arTermsList) {
		this.arTermsList = arTermsList;
	}
	
	@JsonProperty("venue")
	public ArrayList<EventVenueObject> getArVenueList() {
		return arVenueList;
	}

	public void setArVenueList(ArrayList<EventVenueObject> arVenueList) {
		this.arVenueList = arVenueList;
	}
}
