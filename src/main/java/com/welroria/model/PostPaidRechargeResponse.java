/*
 * Models a JSON reply with text STATUS and MESSAGE and a DATA object that pairs a circle and a
 * company, each a PostCategoryObject. The nested Data type follows the same Jackson rules: unknown
 * keys ignored, null fields dropped on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PostPaidRechargeResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String STATUS ;
	private String MESSAGE;
	/**
	 * A single object, not an array; it stays null when the reply has no DATA key.
	 */
	private Data DATA;
	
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
	public Data getDATA() {
		return DATA;
	}
	public void setDATA(Data dATA) {
		DATA = dATA;
	}
	
	/**
	 * Hold information about recharge 
	 *
	 */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
	public class Data implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Both come from the circle and company keys inside the DATA object, and either stays null
		 * when its key is absent.
		 */
		private PostCategoryObject circle, company;
		
		@JsonProperty("circle")
		public PostCategoryObject getCircle() {
			return circle;
		}
		public void setCircle(PostCategoryObject circle) {
			this.circle = circle;
		}
		
		@JsonProperty("company")
		public PostCategoryObject getCompany() {
			return company;
		}
		public void setCompany(PostCategoryObject company) {
			this.company = company;
		}
		
		
	}
	
	

}
