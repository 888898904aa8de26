/*
 * Carries a JSON reply with a text STATUS and a DATA array read into CityObject entries; there is
 * no MESSAGE field, and unknown keys are ignored.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PopularCityResponse implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	private String STATUS ;
	/**
	 * Begins empty, so getArCityList returns an empty list rather than null for a reply that omits
	 * DATA.
	 */
	ArrayList<CityObject> arCityList = new ArrayList<CityObject>();
	
	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	@JsonProperty("DATA")
	public ArrayList<CityObject> getArCityList() {
		return arCityList;
	}
	public void setArCityList(ArrayList<CityObject> arCityList) {
		this.arCityList = arCityList;
	}
	
	
}
