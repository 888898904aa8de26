/*
 * Describes one input field of a server-defined form: its type, name, label, preset value, error
 * message and maximum length, bound by Jackson with unknown keys skipped.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ParamOption implements Serializable {

	private String type;
	private String name;
	private String label;
	/**
	 * Stays null when absent and is then dropped by NON_NULL on write, unlike maxLenght.
	 */
	private String value;
	private String errorText;
	private String sre;
	/**
	 * Key maxLenght as spelled; a primitive int, so it reads as 0 when the key is absent and is
	 * always written.
	 */
	private int maxLenght;

	@JsonProperty("type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("label")
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@JsonProperty("value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@JsonProperty("errorText")
	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	@JsonProperty("sre")
	public String getSre() {
		return sre;
	}

	public void setSre(String sre) {
		this.sre = sre;
	}

	@JsonProperty("maxLenght")
	public int getMaxLenght() {
		return maxLenght;
	}

	public void setMaxLenght(int maxLenght) {
		this.maxLenght = maxLenght;
	}
}
