/*
 * Describes one payment option by its id and label, together with the list of ParamOption fields
 * that makes up its form.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentOptionObj implements Serializable {

	private int id;
	private String label;
	/**
	 * Each element of the customform array binds to a ParamOption; the field is null when the key
	 * is absent, and NON_NULL then omits it on write.
	 */
	private ArrayList<ParamOption> customform;

	@JsonProperty("id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@JsonProperty("label")
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@JsonProperty("customform")
	public ArrayList<ParamOption> getCustomform() {
		return customform;
	}

	public void setCustomform(ArrayList<ParamOption> customform) {
		this.customform = customform;
	}
}
