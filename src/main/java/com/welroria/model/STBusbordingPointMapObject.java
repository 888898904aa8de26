/*
 * Describes one boarding point of a bus trip with its id, name, time and type, all strings bound
 * by Jackson.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class STBusbordingPointMapObject implements Serializable {

	/**
	 * Key pointID, with a capital ID.
	 */
	private String pointID;
	private String pointName;
	private String time;
	/**
	 * A free string; nothing here restricts its values, so code that branches on it must handle
	 * unexpected text and null.
	 */
	private String type;

	@JsonProperty("pointID")
	public String getPointID() {
		return pointID;
	}

	public void setPointID(String pointID) {
		this.pointID = pointID;
	}

	@JsonProperty("pointName")
	public String getPointName() {
		return pointName;
	}

	public void setPointName(String pointName) {
		this.pointName = pointName;
	}

	@JsonProperty("time")
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
