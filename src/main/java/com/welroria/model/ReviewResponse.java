/*
 * Maps a JSON reply with STATUS, MESSAGE and a DATA object onto Java fields; the nested DataObject
 * carries a reviewExist flag and a reviewList of ReviewObject entries. Unknown keys are skipped
 * when reading, and null fields are left out when writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReviewResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	private int STATUS;
	private String MESSAGE;
	private DataObject dataObj;
	
	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(int sTATUS) {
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
	public DataObject getDataObj() {
		return dataObj;
	}
	public void setDataObj(DataObject dataObj) {
		this.dataObj = dataObj;
	}
	
	/**
	 * Inner, non-static class, so every DataObject instance holds a reference to the
	 * ReviewResponse that created it.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class DataObject implements Serializable{
		
		private static final long serialVersionUID = 1L;
		private ArrayList<ReviewObject> ReviewObj;
		
		/**
		 * A primitive, so it reads false when reviewExist is absent and, unlike reviewList, is
		 * always written.
		 */
		private boolean reviewExist;

		@JsonProperty("reviewExist")
		public boolean isReviewExist() {
			return reviewExist;
		}

		public void setReviewExist(boolean reviewExist) {
			this.reviewExist = reviewExist;
		}

		@JsonProperty("reviewList")
		public ArrayList<ReviewObject> getReviewObj() {
			return ReviewObj;
		}

		public void setReviewObj(ArrayList<ReviewObject> reviewObj) {
			ReviewObj = reviewObj;
		}
		
	}
}
