/*
 * Models a JSON reply made of a text STATUS, a MESSAGE and a DATA array of MovieObject entries.
 * Jackson fills it through the setters and ignores unknown keys, and on output leaves out any
 * field that is still null.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MovieResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private String 	STATUS;
	private String MESSAGE;
	private ArrayList<MovieObject> arrMovies ;
	
	
	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}
	public void setMESSAGE(String mESSAGE) {
		MESSAGE = mESSAGE;
	}
	
	/**
	 * The key on this getter renames the whole property, so setArrMovies also receives the DATA
	 * array while reading.
	 */
	@JsonProperty("DATA")
	public ArrayList<MovieObject> getArrMovies() {
		return arrMovies;
	}
	public void setArrMovies(ArrayList<MovieObject> arrMovies) {
		this.arrMovies = arrMovies;
	}
	
	
	
}
