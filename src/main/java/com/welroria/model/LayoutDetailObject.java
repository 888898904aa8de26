/*
 * Maps a seat class JSON object onto three levels: this class, its rows and each row's seats.
 * Jackson walks rowList into RowObject entries and each row's seatList into SeatObject entries,
 * following the renamed keys. Unknown keys are skipped at every level.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One seat class of a movie seat layout with its rows of seats.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LayoutDetailObject implements Serializable {

	private String id;
	private String name;
	/**
	 * An int, unlike the double rates of the event models, so a missing key reads as 0.
	 */
	private int rate;
	private ArrayList<RowObject> arRowList;

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("rate")
	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	/**
	 * The JSON key is rowList. The annotation renames the whole property, so the setter reads it
	 * as well.
	 */
	@JsonProperty("rowList")
	public ArrayList<RowObject> getArRowList() {
		return arRowList;
	}

	public void setArRowList(ArrayList<RowObject> arRowList) {
		this.arRowList = arRowList;
	}

	/**
	 * Static: rows and seats come in JSON arrays, which Jackson can fill only with static classes.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class RowObject implements Serializable {

		private String id;
		private String name;
		private ArrayList<SeatObject> arSeatList;

		@JsonProperty("id")
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		@JsonProperty("name")
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Read from the key seatList, and the seats keep the order of the JSON array.
		 */
		@JsonProperty("seatList")
		public ArrayList<SeatObject> getArSeatList() {
			return arSeatList;
		}

		public void setArSeatList(ArrayList<SeatObject> arSeatList) {
			this.arSeatList = arSeatList;
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public static class SeatObject implements Serializable {

		private String id;
		/**
		 * An int code read as sent, and a missing key reads as 0; the meaning of each code is left
		 * to the caller.
		 */
		private int status;

		@JsonProperty("id")
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		@JsonProperty("status")
		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
