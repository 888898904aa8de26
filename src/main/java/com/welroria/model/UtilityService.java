/*
 * Holds one utility service entry as Jackson binds it: an int id, a name and the instantPay flag.
 * Both primitives read as 0 and false when their keys are absent, and they are always written,
 * since NON_NULL only drops null references.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UtilityService implements Serializable {

	private int id;
	private String name;
	private boolean instantPay;

	@JsonProperty("id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("instantPay")
	public boolean isInstantPay() {
		return instantPay;
	}

	public void setInstantPay(boolean instantPay) {
		this.instantPay = instantPay;
	}
}
