/*
 * A plain holder of a label and an int, with no JSON key annotations, so Jackson would use the
 * bean names name and img.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * One dashboard or more-options entry: its label and drawable resource id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DashSubService implements Serializable {

	private String name;
	/**
	 * Stays 0 until setImg is called, and 0 is never a valid Android resource id.
	 */
	private int img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}
}
