/*
 * Maps a coupon reply: STATUS and MESSAGE at top level and DATA read into the inner CouponDATA,
 * which holds the value of the "max" key as a string and the "coupons" array as a list of
 * CouponObject. Unknown keys are ignored on reading and nulls omitted on writing at both levels.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CouponResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	// Private Data Member of this class
	private int STATUS;
	private String MESSAGE;
	private CouponDATA DATA;
	// Setter and Getter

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
	public CouponDATA getDATA() {
		return DATA;
	}

	public void setDATA(CouponDATA dATA) {
		DATA = dATA;
	}

   @JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
   public class CouponDATA implements Serializable
   {
		private static final long serialVersionUID = 1L;
		/**
		 * Kept as a String, so any count comparison must parse it first.
		 */
		private String maxCoupons;
		/**
		 * Starts as an empty list so a reply without "coupons" still gives callers a non-null
		 * list; an explicit JSON null replaces it through the setter.
		 */
		ArrayList<CouponObject> arCouponList=new ArrayList<CouponObject>();

		   public CouponDATA()
	    {

	    }
	    @JsonProperty("max")
	    public String getMaxCoupons()
	    {
	    	 return maxCoupons;
	     }
	    public void setMaxCoupons(String maxCoupons)
	   {
	        this.maxCoupons = maxCoupons;
	     }

	    @JsonProperty("coupons")
	    public ArrayList<CouponObject> getArCouponList() {
	 		return arCouponList;
	 	} 
	 	public void setArCouponList(ArrayList<CouponObject> arCouponList) {
	 		this.arCouponList = arCouponList;
	 	}
   }	
}
