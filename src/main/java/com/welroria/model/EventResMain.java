/*
 * Envelope with a STATUS code, a MESSAGE and an EventResChild payload under DATA, each bound to
 * its upper-case JSON key.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class EventResMain implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so a missing "STATUS" key reads as 0, and NON_NULL never drops it on write.
	 */
	private int STATUS;
	private String MESSAGE;
	/**
	 * Package-private, unlike the other two fields; null when "DATA" is absent.
	 */
	EventResChild DATA;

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
	public EventResChild getDATA() {
		return DATA;
	}

	public void setDATA(EventResChild DATA) {
		this.DATA = DATA;
	}

}
