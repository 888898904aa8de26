/*
 * Describes one event in a listing as read from JSON: id, name, venue, the image key, genre and
 * language lists, a dates list of strings, an eventType entry, displayIndex, flowId and the
 * isFixedEvent flag. Each annotated getter ties a JSON key to a field, and its setter fills the
 * same property during reading. All fields are also public, so code can read or change them
 * without the accessors.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventNowshowing implements Serializable
// this class is root category of Event nowShowingObject which I received from web service.
{
	private static final long serialVersionUID = 1L;
	// Data Members
	
   public	int id;
	public	String name;
   public   String venue;
   public	String imagename;
	/**
	 * Lists start empty, so a missing genre, dates or language key leaves an empty list rather
	 * than null.
	 */
	public	ArrayList<EventTypeCategoryObject> arGenrelist= new ArrayList<EventTypeCategoryObject>();
	public	ArrayList<String> arDateList= new ArrayList<String>();
	public	ArrayList<EventTypeCategoryObject> arLanguagelist= new ArrayList<EventTypeCategoryObject>();
	public	EventTypeCategoryObject eventType;
	/**
	 * The int fields default to 0 when their keys are absent, so 0 cannot be told apart from a
	 * missing value.
	 */
	public int displayIndex;
	public int flowId;
	public	boolean isFixedEvent;
	
	//Setter and Getter
	@JsonProperty("id")
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	@JsonProperty("dates")
	public ArrayList<String> getArDateList() {
		return arDateList;
	}
	
	
	public void setArDateList(ArrayList<String> arDateList) {
		this.arDateList = arDateList;
	}
	
	
	

	@JsonProperty("name")
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
	@JsonProperty("venue")
	public String getVenue() {
		return venue;
	}
	
	public void setVenue(String venue) {
		this.venue = venue;
	}
	
	
	
	
	
	
	
	@JsonProperty("image")
	public String getImagename() {
		return imagename;
	}
	public void setImagename(String imagename) {
		this.imagename = imagename;
	}
	@JsonProperty("genre")
	public ArrayList<EventTypeCategoryObject> getArGenrelist() {
		return arGenrelist;
	}

	public void setArGenrelist(ArrayList<EventTypeCategoryObject> arGenrelist) {
		this.arGenrelist = arGenrelist;
	}
	
	
	/**
	 * Annotated so the JSON key stays "isFixedEvent"; by bean naming an is-getter called
	 * isFixedEvent would otherwise map to "fixedEvent", and the setter setIsFixedEvent is named to
	 * match the same key.
	 */
	@JsonProperty("isFixedEvent")
	public boolean isFixedEvent() {
		return isFixedEvent;
	}
	
	public void setIsFixedEvent(boolean isFixedEvent) {
		this.isFixedEvent = isFixedEvent;
	}

	@JsonProperty("language")
	public ArrayList<EventTypeCategoryObject> getArLanguagelist() {
		return arLanguagelist;
	}

	public void setArLanguagelist(ArrayList<EventTypeCategoryObject> arLanguagelist) {
		this.arLanguagelist = arLanguagelist;
	}
	
	
	@JsonProperty("eventType")
	public EventTypeCategoryObject getEventType() {
		return eventType;
	}
	public void setEventType(EventTypeCategoryObject eventType) {
		this.eventType = eventType;
	}
	
	
	
	@JsonProperty("displayIndex")
	public int getDisplayIndex() {
		return displayIndex;
	}
	public void setDisplayIndex(int displayIndex) {
		this.displayIndex = displayIndex;
	}
	
	
	@JsonProperty("flowId")
	public int getFlowId() {
		return flowId;
	}
	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}
	
}
