/*
 * Describes a biller: its name, a numeric utilityId and a list of UtilityParam entries.
 * GenBillParamRes carries it as DATA.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class GenBillParam implements Serializable {

	private String billerName;
	/**
	 * Primitive, so a missing "utilityId" reads as 0 and is always written, even when it is 0.
	 */
	private int utilityId;
	/**
	 * Null when the "param" key is missing; the setter stores the given list reference as is.
	 */
	private ArrayList<UtilityParam> param;

	@JsonProperty("utilityId")
	public int getUtilityId() {
		return utilityId;
	}

	public void setUtilityId(int utilityId) {
		this.utilityId = utilityId;
	}

	@JsonProperty("billerName")
	public String getBillerName() {
		return billerName;
	}

	public void setBillerName(String billerName) {
		this.billerName = billerName;
	}

	@JsonProperty("param")
	public ArrayList<UtilityParam> getParam() {
		return param;
	}

	public void setParam(ArrayList<UtilityParam> param) {
		this.param = param;
	}
}
