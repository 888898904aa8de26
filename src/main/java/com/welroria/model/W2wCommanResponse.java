/*
 * Envelope whose DATA is one nested Data object holding a senderMob number and an otp string, next
 * to an integer STATUS and a MESSAGE. Unknown keys are skipped on reading, and null values are
 * left out on writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class W2wCommanResponse implements Serializable {
	private int STATUS;
	private String MESSAGE;
	private Data DATA;

	@JsonProperty("STATUS")
	public int getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(int status) {
		this.STATUS = status;
	}

	@JsonProperty("MESSAGE")
	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String message) {
		this.MESSAGE = message;
	}

	@JsonProperty("DATA")
	public Data getDATA() {
		return DATA;
	}

	public void setDATA(Data dATA) {
		this.DATA = dATA;
	}
	
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class Data implements Serializable
	{
		/**
		 * A long, so it reads 0 when senderMob is absent.
		 */
		private long senderMob;
		private String otp;
		
		@JsonProperty("senderMob")
		public long getSenderMob() {
			return senderMob;
		}
		public void setSenderMob(long senderMob) {
			this.senderMob = senderMob;
		}
		
		@JsonProperty("otp")
		public String getOtp() {
			return otp;
		}
		public void setOtp(String otp) {
			this.otp = otp;
		}
		
		
		
	}
}
