/*
 * Describes one saved payment card: its id, card number string, name, image URL and a nested card
 * type that carries only an id. Jackson binds it with unknown keys ignored and nulls omitted on
 * write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SavedCardObject implements Serializable {

	private int id;
	private String cardNo;
	private String name;
	private String imageUrl;
	/**
	 * Bound from the cardType object; only its id key is read, and any other keys inside are
	 * skipped.
	 */
	private CardType cardType;

	@JsonProperty("id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@JsonProperty("cardNo")
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("imageUrl")
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@JsonProperty("cardType")
	public CardType getCardType() {
		return cardType;
	}

	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}

	/**
	 * A non-static inner class, so an instance needs an enclosing SavedCardObject, and direct
	 * creation reads card.new CardType().
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class CardType implements Serializable {

		private int id;

		@JsonProperty("id")
		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
