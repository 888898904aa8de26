/*
 * Holds seven string attributes of one utility parameter, bound by Jackson under exactly the keys
 * type, name, lable, value, fieldValue, errorText and clientre. Unknown keys are ignored, and null
 * fields are dropped on writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UtilityParam implements Serializable {

	private String type;
	private String name;
	/**
	 * The key is spelled lable in both the field and the JSON name. Renaming either one breaks the
	 * match with the data.
	 */
	private String lable;
	private String value;
	/**
	 * value and fieldValue are separate keys, and nothing here links them or copies one into the
	 * other.
	 */
	private String fieldValue;
	private String errorText;
	private String clientre;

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

	@JsonProperty("lable")
	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	@JsonProperty("value")
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@JsonProperty("fieldValue")
	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	@JsonProperty("errorText")
	public String getErrorText() {
		return errorText;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	@JsonProperty("clientre")
	public String getClientre() {
		return clientre;
	}

	public void setClientre(String clientre) {
		this.clientre = clientre;
	}
}
