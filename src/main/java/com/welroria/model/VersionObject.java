/*
 * Carries a version check result for Jackson: the forceUpdate and askUpdate flags, a message and a
 * whatsNew list of strings. Missing flags read as false. Nothing here ranks one flag over the
 * other when both are true; that choice is left to the caller.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VersionObject implements Serializable {

	private boolean forceUpdate;
	private boolean askUpdate;
	private String message;
	private ArrayList<String> whatsNew;

	@JsonProperty("forceUpdate")
	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	@JsonProperty("askUpdate")
	public boolean isAskUpdate() {
		return askUpdate;
	}

	public void setAskUpdate(boolean askUpdate) {
		this.askUpdate = askUpdate;
	}

	@JsonProperty("message")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@JsonProperty("whatsNew")
	public ArrayList<String> getWhatsNew() {
		return whatsNew;
	}

	public void setWhatsNew(ArrayList<String> whatsNew) {
		this.whatsNew = whatsNew;
	}
}
