/*
 * Envelope for a version reply: an integer STATUS, a MESSAGE string and a single VersionObject
 * under DATA rather than a list. Unknown keys are ignored on reading, and a null MESSAGE or DATA
 * is left out on writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)

public class VersionResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when STATUS is absent from the JSON, and is written even then.
	 */
	public int STATUS;
	private String MESSAGE;
	private VersionObject DATA;

	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int sTATUS) {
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
	public VersionObject getDATA() {
		return DATA;
	}

	public void setDATA(VersionObject dATA) {
		DATA = dATA;
	}
}
