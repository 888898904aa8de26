/*
 * Represents one offer from a JSON list: id, description, code, discount type and discount amount,
 * all kept as text. Each getter maps to a lowercase key, unknown keys are ignored, and null fields
 * are left out on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class OfferObject implements Serializable {

	private String id , Description , Code , discounttype , discountamount;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The field is capitalised, but the JSON key is lowercase description; the setter joins the
	 * same renamed property, so reading fills this field too.
	 */
	@JsonProperty("description")
	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	@JsonProperty("code")
	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	@JsonProperty("discounttype")
	public String getDiscounttype() {
		return discounttype;
	}

	public void setDiscounttype(String discounttype) {
		this.discounttype = discounttype;
	}

	@JsonProperty("discountamount")
	public String getDiscountamount() {
		return discountamount;
	}

	public void setDiscountamount(String discountamount) {
		this.discountamount = discountamount;
	}
	
	
	
}
