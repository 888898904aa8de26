/*
 * Groups plan data for one service and circle with an image URL and a map from a string key to
 * lists of PlanArrayBean. It has no Jackson annotations and is filled through its constructor or
 * setters.
 */
package com.welroria.model;

import java.util.ArrayList;
import java.util.Map;

public class PlanBean
{
 public String imageurl , service, circle; 
 /**
  * The map is stored by reference, not copied, so later changes by the caller show through
  * getArPlanList.
  */
 public Map<String , ArrayList<PlanArrayBean>> arPlanList ;
 
public PlanBean(String imageurl, String service, String circle,
		Map<String, ArrayList<PlanArrayBean>> arPlanList) {
	super();
	this.imageurl = imageurl;
	this.service = service;
	this.circle = circle;
	this.arPlanList = arPlanList;
}

public String getImageurl() {
	return imageurl;
}

public void setImageurl(String imageurl) {
	this.imageurl = imageurl;
}

public String getService() {
	return service;
}

public void setService(String service) {
	this.service = service;
}

public String getCircle() {
	return circle;
}

public void setCircle(String circle) {
	this.circle = circle;
}

public Map<String, ArrayList<PlanArrayBean>> getArPlanList() {
	return arPlanList;
}

public void setArPlanList(Map<String, ArrayList<PlanArrayBean>> arPlanList) {
	this.arPlanList = arPlanList;
}

 
}
