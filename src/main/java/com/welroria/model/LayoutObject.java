/*
 * Layout payload that LayoutResponse carries as DATA: a list of LayoutDetailObject under "layout",
 * plus several strings, a maximum seat count and two flags. The fields are public and are also
 * exposed through getters and setters, whose annotations fix each JSON key.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class LayoutObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty, so a payload lacking "layout" leaves an empty list, not null.
	 */
	public ArrayList<LayoutDetailObject> arLayoutList = new ArrayList<>();
	/**
	 * Null when absent, and then omitted on write.
	 */
	public String fullLayout;
	public String wsTxnId;
	public String screenName, showSeatNo, movieNotes;
	/**
	 * Defaults to 0 when "maxBookSeat" is missing; nothing here checks that it is positive.
	 */
	public int maxBookSeat;
	/**
	 * Both flags default to false when their keys are missing.
	 */
	public boolean isLeftSelectionOnly;
	public boolean noScreenLayout;
	
	@JsonProperty("layout")
	public ArrayList<LayoutDetailObject> getArLayoutList() {
		return arLayoutList;
	}
	
	public void setArLayoutList(ArrayList<LayoutDetailObject> arLayoutList) {
		this.arLayoutList = arLayoutList;
	}
	
	@JsonProperty("maxBookSeat")
	public int getMaxBookSeat() {
		return maxBookSeat;
	}

	public void setMaxBookSeat(int maxBookSeat) {
		this.maxBookSeat = maxBookSeat;
	}
	
	@JsonProperty("fullLayout")
	public String getFullLayout() {
		return fullLayout;
	}
	
	public void setFullLayout(String fullLayout) {
		this.fullLayout = fullLayout;
	}
	
	@JsonProperty("wsTxnId")
	public String getWsTxnId() {
		return wsTxnId;
	}
	
	public void setWsTxnId(String wsTxnId) {
		this.wsTxnId = wsTxnId;
	}
	
	@JsonProperty("screenName")
	public String getScreenName() {
		return screenName;
	}
	
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	
	@JsonProperty("showSeatNo")
	public String getShowSeatNo() {
		return showSeatNo;
	}
	
	public void setShowSeatNo(String showSeatNo) {
		this.showSeatNo = showSeatNo;
	}
	
	/**
	 * The is- prefix alone would give the property name "leftSelectionOnly"; the annotation pins
	 * the JSON key to "isLeftSelectionOnly".
	 */
	@JsonProperty("isLeftSelectionOnly")
	public boolean isLeftSelectionOnly() {
		return isLeftSelectionOnly;
	}

	/**
	 * Stripping "set" from this name gives "isLeftSelectionOnly", which matches the getter's
	 * annotated key.
	 */
	public void setIsLeftSelectionOnly(boolean isLeftSelectionOnly) {
		this.isLeftSelectionOnly = isLeftSelectionOnly;
	}
	
	@JsonProperty("noScreenLayout")
	public boolean isNoScreenLayout() {
		return noScreenLayout;
	}
	
	public void setNoScreenLayout(boolean noScreenLayout) {
		this.noScreenLayout = noScreenLayout;
	}
	
	@JsonProperty("movieNotes")
	public String getMovieNotes() {
		return movieNotes;
	}
	
	public void setMovieNotes(String movieNotes) {
		this.movieNotes = movieNotes;
	}
	
}
