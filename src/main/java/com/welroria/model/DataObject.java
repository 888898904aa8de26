/*
 * Reads an id, a name and a boolean flag from one JSON object, and skips keys it does not know.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An operator or circle of recharge/getoperators and recharge/getcircles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DataObject implements Serializable {

	private String id;
	private String name;
	private boolean showRechargeType;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Uses a get prefix for a boolean getter; the annotation fixes the key as showRechargeType,
	 * and a missing key reads as false.
	 */
	@JsonProperty("showRechargeType")
	public boolean getShowRechargeType() {
		return showRechargeType;
	}

	public void setShowRechargeType(boolean showRechargeType) {
		this.showRechargeType = showRechargeType;
	}
}
