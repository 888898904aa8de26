/*
 * One ticket category read from JSON: an id, name and description as text, a decimal rate and an
 * int quantity range. It is the element type of the category list in EventCategoryDetailObject.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventCategoryObject implements Serializable {

	private String categoryid;
	private String categoryname;
	private String description;
	/**
	 * A double, so a fractional amount such as 250.75 is kept, and a missing key reads as 0.0.
	 */
	private double rate;
	/**
	 * Both bounds read as 0 when their keys are missing, so an absent range looks like a range
	 * from 0 to 0.
	 */
	private int minQty;
	private int maxQty;

	@JsonProperty("categoryid")
	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	@JsonProperty("categoryname")
	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("rate")
	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	@JsonProperty("minQty")
	public int getMinQty() {
		return minQty;
	}

	public void setMinQty(int minQty) {
		this.minQty = minQty;
	}

	@JsonProperty("maxQty")
	public int getMaxQty() {
		return maxQty;
	}

	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}
}
