/*
 * Unwraps a terms-and-conditions reply whose data object holds a tc list of strings, each level
 * bound by Jackson.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TermsandContionsResponse implements Serializable {

	private Data data;

	@JsonProperty("data")
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing response, and direct creation
	 * reads response.new Data().
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class Data implements Serializable {

		/**
		 * Keeps the lines in JSON array order.
		 */
		private ArrayList<String> tc;

		@JsonProperty("tc")
		public ArrayList<String> getTc() {
			return tc;
		}

		public void setTc(ArrayList<String> tc) {
			this.tc = tc;
		}
	}
}
