/*
 * A category read from JSON with a text id and name, an integer rate and a boolean flag; unknown
 * keys are skipped on read. CouponObject also nests it under couponCategory.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CategoryObject implements Serializable {

	private String id;
	private String name;
	/**
	 * An int, so a missing rate key reads as 0.
	 */
	private int rate;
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

	@JsonProperty("rate")
	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * A missing or null key reads as false.
	 */
	@JsonProperty("showRechargeType")
	public boolean isShowRechargeType() {
		return showRechargeType;
	}

	public void setShowRechargeType(boolean showRechargeType) {
		this.showRechargeType = showRechargeType;
	}
}
