/*
 * Holds a reply with an integer STATUS, a MESSAGE and a DATA object read into the inner Data
 * class, which carries an authKey string and the registrationRequired and loginRequired flags.
 * Fields absent from the JSON keep their defaults, so a missing flag reads false and a missing
 * authKey null.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommanResponse implements Serializable
//  this class is comman Response with the auth key and login and registration flags
{
	// Private Data Member of this class
	private int STATUS;
	private String MESSAGE;
	private Data DATA;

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
	public Data getDATA() {
		return DATA;
	}

	public void setDATA(Data dATA) {
		DATA = dATA;
	}

	/**
	 * Non-static inner class, so each Data instance is bound to an enclosing CommanResponse and is
	 * serialized along with it.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class Data implements Serializable
	{
		// Private Data Member of this Class
		private String authKey;
		/**
		 * Primitive booleans cannot hold null, so NON_NULL never drops these two flags when
		 * writing; both are always emitted.
		 */
		private boolean registrationRequired;
		private boolean loginRequired;

		// Setter and Getter

		@JsonProperty("authKey")
		public String getAuthKey() {
			return authKey;
		}

		public void setAuthKey(String authKey) {
			this.authKey = authKey;
		}

		@JsonProperty("registrationRequired")
		public boolean isRegistrationRequired() {
			return registrationRequired;
		}

		public void setRegistrationRequired(boolean registrationRequired) {
			this.registrationRequired = registrationRequired;
		}

		@JsonProperty("loginRequired")
		public boolean isLoginRequired() {
			return loginRequired;
		}

		public void setLoginRequired(boolean loginRequired) {
			this.loginRequired = loginRequired;
		}
	}

}
