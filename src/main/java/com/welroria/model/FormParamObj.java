/*
 * Jackson fills it from one JSON object, including a string-to-string map and a nested object of
 * card field names. Nothing here posts the form or reads card data; it only carries names and
 * values as sent.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The gateway form: where to post (url, method), the fields to post (formparam), the url
 * that ends the payment (closeUrl) and, for cards, the gateway's names of the card fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FormParamObj implements Serializable {

	/**
	 * Text as sent; it is not parsed or checked as a URL here.
	 */
	private String url;
	/**
	 * Kept as the text sent; nothing here checks it against GET or POST.
	 */
	private String method;
	private String closeUrl;
	/**
	 * Keys and values are both strings, and since a HashMap keeps no order, iterating it gives the
	 * fields in no fixed order.
	 */
	private HashMap<String, String> formparam;
	/**
	 * Null when the JSON has no cardparam key.
	 */
	private CardParamObj cardparam;

	@JsonProperty("url")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@JsonProperty("method")
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@JsonProperty("closeUrl")
	public String getCloseUrl() {
		return closeUrl;
	}

	public void setCloseUrl(String closeUrl) {
		this.closeUrl = closeUrl;
	}

	@JsonProperty("formparam")
	public HashMap<String, String> getFormparam() {
		return formparam;
	}

	public void setFormparam(HashMap<String, String> formparam) {
		this.formparam = formparam;
	}

	@JsonProperty("cardparam")
	public CardParamObj getCardparam() {
		return cardparam;
	}

	public void setCardparam(CardParamObj cardparam) {
		this.cardparam = cardparam;
	}

	/**
	 * Five strings, each null when its key is missing; unknown keys inside cardparam are skipped.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class CardParamObj implements Serializable {

		private String name;
		private String cvv;
		private String month;
		private String year;
		private String cardnumber;

		@JsonProperty("name")
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@JsonProperty("cvv")
		public String getCvv() {
			return cvv;
		}

		public void setCvv(String cvv) {
			this.cvv = cvv;
		}

		@JsonProperty("month")
		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		@JsonProperty("year")
		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		@JsonProperty("cardnumber")
		public String getCardnumber() {
			return cardnumber;
		}

		public void setCardnumber(String cardnumber) {
			this.cardnumber = cardnumber;
		}
	}
}
