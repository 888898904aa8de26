/*
 * Wraps a JSON reply with text STATUS and MESSAGE and a single DATA object pairing a circle and a
 * company, each a CategoryObject. Its shape matches the postpaid reply except for that element
 * type.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RechargeResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String STATUS ;
	private String MESSAGE;
	/**
	 * A single object, not a list; null when the reply has no DATA key.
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
		 * Read from the circle and company keys inside DATA; Data is a non-static inner class, so
		 * each instance belongs to an enclosing RechargeResponse.
		 */
		private CategoryObject circle, company;
		
		@JsonProperty("circle")
		public CategoryObject getCircle() {
			return circle;
		}
		public void setCircle(CategoryObject circle) {
			this.circle = circle;
		}
		
		@JsonProperty("company")
		public CategoryObject getCompany() {
			return company;
		}
		public void setCompany(CategoryObject company) {
			this.company = company;
		}
		
		
	}
	
	

}
