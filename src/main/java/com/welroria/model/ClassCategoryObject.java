/*
 * Reads a category reply whose DATA object is mapped into the inner CategoryRoot, which carries
 * the category list, maxBookSeat, the noScreenLayout flag and the wsTxnId string. Both levels skip
 * unknown keys when read and drop null fields when written, and each getter's annotation fixes the
 * JSON key its setter also fills.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClassCategoryObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	//Private Data Member
	private String STATUS;
	private String MESSAGE;
	private CategoryRoot DATA;
	/**
	 * STATUS is held as text here, so callers compare it as a String rather than as the int used
	 * by the other replies.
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
	public CategoryRoot getDATA() {
		return DATA;
	}

	public void setDATA(CategoryRoot dATA) {
		DATA = dATA;
	}
	
	/**
	 * Non-static inner class: each CategoryRoot is bound to an enclosing ClassCategoryObject, and
	 * Java serialization of it also writes that outer object.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class CategoryRoot implements Serializable
	{
		private static final long serialVersionUID = 1L;
		// Private Data Member
		private 	ArrayList<CategoryObject> arrCategory;
		/**
		 * Primitive fields default to false and 0 when the reply omits them, so a missing
		 * maxBookSeat reads as 0 and cannot be told apart from an explicit 0.
		 */
		private boolean noScreenLayout;
		private String wsTxnId;
		private int maxBookSeat;
		
		
	
		
		public CategoryRoot()
		{
			
		}

		@JsonProperty("category")
		public	ArrayList<CategoryObject> getArrCategory() {
			return arrCategory;
		}

		public void setArrCategory(	ArrayList<CategoryObject> arrCategory) {
			this.arrCategory = arrCategory;
		}

		@JsonProperty("maxBookSeat")
		public int getMaxBookSeat() {
			return maxBookSeat;
		}

		public void setMaxBookSeat(int maxBookSeat) {
			this.maxBookSeat = maxBookSeat;
		}
		
		
		@JsonProperty("noScreenLayout")
		public boolean isNoScreenLayout() {
			return noScreenLayout;
		}

		public void setNoScreenLayout(boolean noScreenLayout) {
			this.noScreenLayout = noScreenLayout;
		}

		@JsonProperty("wsTxnId")
		public String getWsTxnId() {
			return wsTxnId;
		}

		public void setWsTxnId(String wsTxnId) {
			this.wsTxnId = wsTxnId;
		}

}
	
	
}
