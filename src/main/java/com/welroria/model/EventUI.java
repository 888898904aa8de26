/*
 * Maps one JSON control description onto typed fields: text settings such as controlType and
 * dataType, numeric limits, flags, date bounds, a raw values array and two nested lists. It only
 * stores what the server sends, and any meaning of these settings is given by the code that reads
 * them. Unknown keys are skipped on read, and null fields are omitted on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One control of the server-driven event booking form (event/processeventclick).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventUI implements Serializable {

	private String name;
	private String label;
	private String controlType;
	private String dataType;
	private String inputType;
	private String defaultValue;
	private String details;
	private String errorMsg;
	/**
	 * Stored as the raw string sent under cReg; nothing here interprets it.
	 */
	private String cReg;
	/**
	 * An int, so a missing key leaves it at 0, and callers cannot tell an absent limit from an
	 * explicit 0.
	 */
	private int maxLength;
	/**
	 * These are primitive booleans, so any of these three keys that is missing or null reads as
	 * false.
	 */
	private boolean mandatory;
	private boolean multiSelect;
	private boolean submitOnClick;
	/**
	 * The date bounds and excluded dates stay as the strings sent, and no parsing happens here.
	 */
	private String fromDate;
	private String toDate;
	private ArrayList<String> excludeDates;
	/**
	 * Both quantity bounds read as 0 when their keys are absent.
	 */
	private int minQty;
	private int maxQty;
	/**
	 * Typed as Object[], so Jackson gives each element its natural Java type: strings, numbers,
	 * booleans, maps for JSON objects and lists for JSON arrays.
	 */
	private Object[] values;
	/**
	 * A double, so a missing key reads as 0.0.
	 */
	private double rate;
	private ArrayList<StepperObject> optionsArr;
	private ArrayList<SegregationMap> segmentMapArr;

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

	@JsonProperty("controlType")
	public String getControlType() {
		return controlType;
	}

	public void setControlType(String controlType) {
		this.controlType = controlType;
	}

	@JsonProperty("dataType")
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@JsonProperty("inputType")
	public String getInputType() {
		return inputType;
	}

	public void setInputType(String inputType) {
		this.inputType = inputType;
	}

	@JsonProperty("defaultValue")
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@JsonProperty("details")
	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@JsonProperty("errorMsg")
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Jackson's default naming turns getCReg into creg, so the annotation is what keeps the key
	 * cReg.
	 */
	@JsonProperty("cReg")
	public String getCReg() {
		return cReg;
	}

	public void setCReg(String cReg) {
		this.cReg = cReg;
	}

	@JsonProperty("maxLength")
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@JsonProperty("mandatory")
	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	@JsonProperty("multiSelect")
	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	@JsonProperty("submitOnClick")
	public boolean isSubmitOnClick() {
		return submitOnClick;
	}

	public void setSubmitOnClick(boolean submitOnClick) {
		this.submitOnClick = submitOnClick;
	}

	@JsonProperty("fromDate")
	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	@JsonProperty("toDate")
	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	@JsonProperty("excludeDates")
	public ArrayList<String> getExcludeDates() {
		return excludeDates;
	}

	public void setExcludeDates(ArrayList<String> excludeDates) {
		this.excludeDates = excludeDates;
	}

	@JsonProperty("minQty")
	public int getMinQty() {
		return minQty;
	}

	public void setMinQty(int minQty) {
		this.minQty = minQty;
	}

	@JsonProperty("maxQty")
	public int getMaxQty() {
		return maxQty;
	}

	public void setMaxQty(int maxQty) {
		this.maxQty = maxQty;
	}

	@JsonProperty("values")
	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) {
		this.values = values;
	}

	@JsonProperty("rate")
	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * The JSON key is options. The annotation renames the property, so setOptionsArr reads from
	 * options too.
	 */
	@JsonProperty("options")
	public ArrayList<StepperObject> getOptionsArr() {
		return optionsArr;
	}

	public void setOptionsArr(ArrayList<StepperObject> optionsArr) {
		this.optionsArr = optionsArr;
	}

	/**
	 * This list is read from the key segmentMap in the same way, with each element becoming a
	 * SegregationMap.
	 */
	@JsonProperty("segmentMap")
	public ArrayList<SegregationMap> getSegmentMapArr() {
		return segmentMapArr;
	}

	public void setSegmentMapArr(ArrayList<SegregationMap> segmentMapArr) {
		this.segmentMapArr = segmentMapArr;
	}
}
