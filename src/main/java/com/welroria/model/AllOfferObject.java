/*
 * One offer read from JSON: text fields for id, title, description, promocode and image, plus an
 * expiry flag and an expiry time. Unknown keys are ignored on read, and null fields are left out
 * on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AllOfferObject implements Serializable {

	private String id;
	private String title;
	private String description;
	private String promocode;
	private String image;
	/**
	 * This is a primitive, so a missing or null displayExpiry key leaves it false and cannot be
	 * told apart from an explicit false.
	 */
	private boolean displayExpiry;
	/**
	 * Kept as the string the server sent; nothing here parses or checks it.
	 */
	private String expirationTime;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("promocode")
	public String getPromocode() {
		return promocode;
	}

	public void setPromocode(String promocode) {
		this.promocode = promocode;
	}

	@JsonProperty("image")
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Uses the is prefix that Jackson expects for boolean getters, and the annotation fixes the
	 * key as displayExpiry.
	 */
	@JsonProperty("displayExpiry")
	public boolean isDisplayExpiry() {
		return displayExpiry;
	}

	public void setDisplayExpiry(boolean displayExpiry) {
		this.displayExpiry = displayExpiry;
	}

	@JsonProperty("expirationTime")
	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}
}
