/*
 * Holds one response envelope: a STATUS and a MESSAGE string plus a DATA object with two lists of
 * text lines, howto and tnc. Jackson fills it through the annotated getters and the setters, and
 * skips any keys it does not know.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AllOfferDetailResponse implements Serializable {

	private String STATUS;
	private String MESSAGE;
	private AllOfferDetailObject DATA;

	/**
	 * The annotation keeps the upper-case key, which Jackson's default naming would otherwise turn
	 * into a lower-case name derived from getSTATUS.
	 */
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

	@JsonProperty("DATA")
	public AllOfferDetailObject getDATA() {
		return DATA;
	}

	public void setDATA(AllOfferDetailObject dATA) {
		DATA = dATA;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class AllOfferDetailObject implements Serializable {

		/**
		 * Each element is one line of text, and the list is null when its key is absent from DATA.
		 */
		private ArrayList<String> howto;
		private ArrayList<String> tnc;

		@JsonProperty("howto")
		public ArrayList<String> getHowto() {
			return howto;
		}

		public void setHowto(ArrayList<String> howto) {
			this.howto = howto;
		}

		@JsonProperty("tnc")
		public ArrayList<String> getTnc() {
			return tnc;
		}

		public void setTnc(ArrayList<String> tnc) {
			this.tnc = tnc;
		}
	}
}
