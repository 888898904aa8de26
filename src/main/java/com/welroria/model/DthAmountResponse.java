/*
 * Maps a reply whose DATA array of whole numbers is read into arAmountList, next to the usual
 * STATUS and MESSAGE; unknown keys are skipped when read and null fields left out when written.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DthAmountResponse implements Serializable
// this class is the DTH amount Response object 
{
	private static final long serialVersionUID = 1L;
	// Private Data Member.
	private int STATUS;
	private String MESSAGE;
	/**
	 * Starts empty so getArAmountList returns a list, not null, when DATA is absent; an empty list
	 * is still written, since NON_NULL drops only nulls.
	 */
	private ArrayList<Integer> arAmountList = new ArrayList<Integer>();
	
	// Setter and Getter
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
	public ArrayList<Integer> getArAmountList() {
		return arAmountList;
	}

	public void setArAmountList(ArrayList<Integer> arAmountList) {
		this.arAmountList = arAmountList;
	}
}
