/*
 * Maps a user response whose top-level keys are the upper-case STATUS and DATA. STATUS stays a
 * string, and DATA is bound to the nested UserObject, which carries the profile fields as strings:
 * gender, email, balance, names, birth and wedding dates, and mobile. Both classes ignore unknown
 * keys and omit nulls on writing. The explicit @JsonProperty names keep the keys upper-case, where
 * Jackson's default naming from getSTATUS would lower-case them.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserResponse implements Serializable {

	private String STATUS;
	private UserObject DATA;

	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String sTATUS) {
		// The parameter differs from the field only in case, so a plain assignment reaches the
		// field without this.
		STATUS = sTATUS;
	}

	@JsonProperty("DATA")
	public UserObject getDATA() {
		return DATA;
	}

	public void setDATA(UserObject dATA) {
		DATA = dATA;
	}

	/**
	 * Declared inside UserResponse without static, so each UserObject instance belongs to an
	 * enclosing UserResponse instance.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class UserObject implements Serializable {

		private String gender;
		private String email;
		/**
		 * The balance is text as received and must be converted before comparing or adding
		 * amounts.
		 */
		private String balance;
		private String firstName;
		private String lastName;
		/**
		 * Birth and wedding dates stay unparsed strings, in whatever format the response uses.
		 */
		private String dob;
		private String weddingdate;
		private String mobile;

		@JsonProperty("gender")
		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		@JsonProperty("email")
		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		@JsonProperty("balance")
		public String getBalance() {
			return balance;
		}

		public void setBalance(String balance) {
			this.balance = balance;
		}

		@JsonProperty("firstName")
		public String getFirstName() {
			return firstName;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		@JsonProperty("lastName")
		public String getLastName() {
			return lastName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		@JsonProperty("dob")
		public String getDob() {
			return dob;
		}

		public void setDob(String dob) {
			this.dob = dob;
		}

		@JsonProperty("weddingdate")
		public String getWeddingdate() {
			return weddingdate;
		}

		public void setWeddingdate(String weddingdate) {
			this.weddingdate = weddingdate;
		}

		@JsonProperty("mobile")
		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
