/*
 * Binds that recharge's JSON to Java through Jackson. User id and mobile number are strings,
 * circle and company are each a nested CategoryObject, and the recharge entries are a
 * RechargeObject list. Unknown keys are skipped when reading, and null members are left out when
 * writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A past recharge of the user, offered again as a fast recharge.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TurboObject implements Serializable {

	private String userId;
	private String mobile;
	private CategoryObject circle;
	private CategoryObject company;
	/**
	 * The getter hands back this same list instance, so changes made through it change this
	 * object.
	 */
	private ArrayList<RechargeObject> recharge;

	@JsonProperty("userId")
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JsonProperty("mobile")
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@JsonProperty("circle")
	public CategoryObject getCircle() {
		return circle;
	}

	public void setCircle(CategoryObject circle) {
		this.circle = circle;
	}

	@JsonProperty("company")
	public CategoryObject getCompany() {
		return company;
	}

	public void setCompany(CategoryObject company) {
		this.company = company;
	}

	@JsonProperty("recharge")
	public ArrayList<RechargeObject> getRecharge() {
		return recharge;
	}

	public void setRecharge(ArrayList<RechargeObject> recharge) {
		this.recharge = recharge;
	}
}
