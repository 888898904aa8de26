/*
 * Maps one coupon JSON object onto typed fields, with a nested CategoryObject under
 * couponCategory. Jackson matches each key through its annotated getter and pairs it with the
 * setter, and it drops unknown keys.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A coupon; price 0 is a free coupon, flat tells rupees (true) from a percentage (false).
 * couponCategory is an object whose name groups coupons in the filter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CouponObject implements Serializable {

	private String id;
	private String name;
	private String description;
	private String couponCode;
	private String expirydate;
	private String image;
	/**
	 * A missing price reads as 0, which the class comment treats as a free coupon, so an absent
	 * key and a free coupon look the same.
	 */
	private int price;
	private boolean flat;
	private CategoryObject couponCategory;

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

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("couponCode")
	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	/**
	 * Kept as the raw string sent; no date parsing or check happens here.
	 */
	@JsonProperty("expirydate")
	public String getExpirydate() {
		return expirydate;
	}

	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}

	@JsonProperty("image")
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@JsonProperty("price")
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * The annotation fixes the key as flat despite the lower-case getter name, and a missing key
	 * reads as false.
	 */
	@JsonProperty("flat")
	public boolean getflat() {
		return flat;
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
	}

	/**
	 * Null when the JSON has no couponCategory, so callers reading its name must check for null
	 * first.
	 */
	@JsonProperty("couponCategory")
	public CategoryObject getCouponCategory() {
		return couponCategory;
	}

	public void setCouponCategory(CategoryObject couponCategory) {
		this.couponCategory = couponCategory;
	}
}
