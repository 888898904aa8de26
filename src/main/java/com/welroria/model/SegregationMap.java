/*
 * Holds one icon, label and value entry from the segmentMap list of StepperObject, bound by
 * Jackson with unknown keys skipped.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SegregationMap implements Serializable {

	private String iconImage;
	private String label;
	/**
	 * All three fields are strings, and a null one is left out when the object is written back to
	 * JSON.
	 */
	private String value;

	@JsonProperty("iconImage")
	public String getIconImage() {
		return iconImage;
	}

	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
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
}
