/*
 * Maps a reply with STATUS, MESSAGE and a DATA array read into a list of
 * EventCategoryDetailObject; unknown keys are skipped on reading and null fields left out on
 * writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventCategoryResponse implements Serializable
// This call is the list of category which i received from web service
{
	private static final long serialVersionUID = 1L;
	private int STATUS;
	private String MESSAGE;
	/**
	 * Package-private and preset to an empty list, so a reply without DATA yields an empty list
	 * rather than null.
	 */
	ArrayList<EventCategoryDetailObject> DATA=new ArrayList<EventCategoryDetailObject>();
	
	
	
	public EventCategoryResponse() {
	}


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


	@JsonProperty("DATA")	
	public ArrayList<EventCategoryDetailObject> getDATA() {
		return DATA;
	}


	public void setDATA(ArrayList<EventCategoryDetailObject> dATA) {
		DATA = dATA;
	}
	
	
	
	
}
