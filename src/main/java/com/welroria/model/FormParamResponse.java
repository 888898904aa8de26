/*
 * Envelope whose DATA is a single FormParamObj, with STATUS and MESSAGE both held as strings.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class FormParamResponse implements Serializable {
	
	/**
	 * Unlike the int STATUS in the sibling envelopes, STATUS is a String here, so it is null when
	 * absent and then left out on write; comparing it takes a string comparison such as equals.
	 */
	private String STATUS, MESSAGE;
	private FormParamObj DATA;

	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}

	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}

	@JsonProperty("DATA")
	public FormParamObj getDATA() {
		return DATA;
	}

	public void setDATA(FormParamObj dATA) {
		DATA = dATA;
	}
	
}
