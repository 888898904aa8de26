/*
 * Payload that EventResMain carries as DATA: a list of EventUI items, the "fixParam" object, a
 * page title and a next URL. Each field stays null when its key is absent, and null fields are
 * dropped when the object is written back out.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class EventResChild implements Serializable {

	ArrayList<EventUI> eventUI;
	/**
	 * Read and written under the key "fixParam", not the field's own name, because the getter's
	 * annotation renames the whole property.
	 */
	private EventFixParam eventFixParam;
	/**
	 * Both stay null when missing from the JSON.
	 */
	private String nextUrl, pageTitle;

	@JsonProperty("fixParam")
	public EventFixParam getEventFixParam() {
		return eventFixParam;
	}

	public void setEventFixParam(EventFixParam eventFixParam) {
		this.eventFixParam = eventFixParam;
	}


	@JsonProperty("eventUI")
	public ArrayList<EventUI> getEventUI() {
		return eventUI;
	}

	public void setEventUI(ArrayList<EventUI> eventUI) {
		this.eventUI = eventUI;
	}

	@JsonProperty("pageTitle")
	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	@JsonProperty("nextUrl")
	public String getNextUrl() {
		return nextUrl;
	}

	public void setNextUrl(String nextUrl) {
		this.nextUrl = nextUrl;
	}
}
