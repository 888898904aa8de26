/*
 * Describes one show from a JSON reply: its ShowId, show time and screen as text, and a status
 * held as a nested CategoryObject.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShowObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key keeps the capital S given on the getter, so the reply must send ShowId, not
	 * showId, for this field to be filled.
	 */
	private String ShowId;
	private String showTime;
	private String screen;
	private CategoryObject statusId;
		

	@JsonProperty("statusId")
	public CategoryObject getStatusId() {
		return statusId;
	}

	public void setStatusId(CategoryObject statusId) {
		this.statusId = statusId;
	}

	@JsonProperty("ShowId")
	public String getShowId() {
		return ShowId;
	}

	public void setShowId(String showId) {
		ShowId = showId;
	}

	@JsonProperty("showTime")
	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	@JsonProperty("screen")
	public String getScreen() {
		return screen;
	}

	public void setScreen(String screen) {
		this.screen = screen;
	}

	


}
