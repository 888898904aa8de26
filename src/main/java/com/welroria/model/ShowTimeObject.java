/*
 * Pairs a show name with a list of its time strings.
 */
package com.welroria.model;

import java.util.ArrayList;

public class ShowTimeObject {

	public String showname;
	public ArrayList<String> arTimeList = new ArrayList<String>();
	
	
	public ShowTimeObject(String showname, ArrayList<String> arTimeList)
	{
		this.showname = showname;
		// Replaces the initializer's empty list with the caller's list, so changes made through
		// either reference are shared, and passing null leaves the field null.
		this.arTimeList = arTimeList;
	}


	public String getShowname() {
		return showname;
	}


	public void setShowname(String showname) {
		this.showname = showname;
	}


	public ArrayList<String> getArTimeList() {
		return arTimeList;
	}


	public void setArTimeList(ArrayList<String> arTimeList) {
		this.arTimeList = arTimeList;
	}
}
