/*
 * Envelope with an int STATUS, a MESSAGE and a LedgerEntry under DATA. LedgerEntry is declared
 * inside this class and holds a balance plus a list of LedgerObject rows.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = Include.NON_NULL)
public class LedgerResponse implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * A missing "STATUS" key leaves it at 0.
	 */
	private int STATUS;
	private String MESSAGE;
	private LedgerEntry DATA;
	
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
	public LedgerEntry getDATA() {
		return DATA;
	}
	public void setDATA(LedgerEntry dATA) {
		DATA = dATA;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(value = Include.NON_NULL)
	public class LedgerEntry implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * A double, so it stays 0.0 when "shadowBalance" is missing and is always written.
		 */
		double shadowBalance;
		/**
		 * The getter's annotation maps this field to the key "ledgerEntry"; it is null when that
		 * key is absent.
		 */
		ArrayList<LedgerObject> arrLedger;
		
		@JsonProperty("ledgerEntry")
		public ArrayList<LedgerObject> getArrLedger() {
			return arrLedger;
		}
		
		public void setArrLedger(ArrayList<LedgerObject> arrLedger) {
			this.arrLedger = arrLedger;
		}
		
		@JsonProperty("shadowBalance")
		public double getShadowBalance() {
			return shadowBalance;
		}
		
		public void setShadowBalance(double shadowBalance) {
			this.shadowBalance = shadowBalance;
		}
	}
}
