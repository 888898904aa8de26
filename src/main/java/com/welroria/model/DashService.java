/*
 * Holds one dashboard group in memory: two strings, a boolean and a list of DashSubService
 * entries. Every field is a primitive or a Serializable type, so a whole group can be passed
 * between components as one object.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One dashboard group (name, one-line summary, expanded flag and its sub-services), built by
 * FTDashBoardActivty.createDashService.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DashService implements Serializable {

	private String service;
	private String subService;
	/**
	 * Starts false until setIsServiceExpanded(true) is called.
	 */
	private boolean isServiceExpanded;
	/**
	 * Null until set; the list passed in is stored as is, so later changes made to that list show
	 * here.
	 */
	private ArrayList<DashSubService> arrSubService;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSubService() {
		return subService;
	}

	public void setSubService(String subService) {
		this.subService = subService;
	}

	public boolean isServiceExpanded() {
		return isServiceExpanded;
	}

	public void setIsServiceExpanded(boolean isServiceExpanded) {
		this.isServiceExpanded = isServiceExpanded;
	}

	public ArrayList<DashSubService> getArrSubService() {
		return arrSubService;
	}

	public void setArrSubService(ArrayList<DashSubService> arrSubService) {
		this.arrSubService = arrSubService;
	}
}
