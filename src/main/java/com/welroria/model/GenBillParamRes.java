/*
 * Envelope with an int STATUS, a MESSAGE and a single GenBillParam under DATA; unknown keys are
 * skipped when read.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class GenBillParamRes implements Serializable {

	/**
	 * Reads as 0 when "STATUS" is missing.
	 */
	private int STATUS;
	private String MESSAGE;
	/**
	 * Null when "DATA" is absent, and NON_NULL then drops it on write too.
	 */
	private GenBillParam DATA;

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
	public GenBillParam getDATA() {
		return DATA;
	}

	public void setDATA(GenBillParam dATA) {
		DATA = dATA;
	}
}
