/*
 * Groups a state name with its list of StateCityObject entries; the list is exposed under the JSON
 * key DATA, while the name uses the default key derived from its getter.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StateCityResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	private String Statename;
	ArrayList<StateCityObject> arStateCityList = new ArrayList<StateCityObject>();
	
	/**
	 * The only constructor takes both values, so the class has no no-argument constructor; the
	 * list argument replaces the empty initial list, and a null argument stays null.
	 */
	public StateCityResponse(String statename, ArrayList<StateCityObject> arStateCityList)
	{
		this.Statename = statename;
		this.arStateCityList = arStateCityList;
	}
	
	public String getStatename() {
		return Statename;
	}

	public void setStatename(String statename) {
		Statename = statename;
	}

	
	@JsonProperty("DATA")
	public ArrayList<StateCityObject> getStateCityList() {
		return arStateCityList;
	}

	public void setStateCityList(ArrayList<StateCityObject> arStateCityList) {
		this.arStateCityList = arStateCityList;
	}
	
}
