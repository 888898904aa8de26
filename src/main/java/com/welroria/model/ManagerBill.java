/*
 * Describes one bill as read from and written to JSON through Jackson. It pairs biller data (id,
 * short name, name) with bill data (generated id, reference, status, due date, amount). Unknown
 * keys are skipped on read and null fields are dropped on write, so a partial payload still binds.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ManagerBill implements Serializable {

	/**
	 * A primitive int: when the key is absent it stays 0, and it is always serialized because
	 * NON_NULL cannot drop a primitive.
	 */
	private int billerId;
	private String generatedBillId;
	private String shortName;
	private String reference1;
	private String biller;
	private String status;
	/**
	 * Key instatBiller as spelled; it is false when missing, and the getter isInstatBiller serves
	 * as the boolean property's accessor.
	 */
	private boolean instatBiller;
	private String dueDate;
	/**
	 * The amount and due date are kept as strings exactly as received, so any arithmetic or date
	 * handling has to parse them first.
	 */
	private String billAmount;

	@JsonProperty("billerId")
	public int getBillerId() {
		return billerId;
	}

	public void setBillerId(int billerId) {
		this.billerId = billerId;
	}

	@JsonProperty("generatedBillId")
	public String getGeneratedBillId() {
		return generatedBillId;
	}

	public void setGeneratedBillId(String generatedBillId) {
		this.generatedBillId = generatedBillId;
	}

	@JsonProperty("shortName")
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@JsonProperty("reference1")
	public String getReference1() {
		return reference1;
	}

	public void setReference1(String reference1) {
		this.reference1 = reference1;
	}

	@JsonProperty("biller")
	public String getBiller() {
		return biller;
	}

	public void setBiller(String biller) {
		this.biller = biller;
	}

	@JsonProperty("status")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonProperty("instatBiller")
	public boolean isInstatBiller() {
		return instatBiller;
	}

	public void setInstatBiller(boolean instatBiller) {
		this.instatBiller = instatBiller;
	}

	@JsonProperty("dueDate")
	public String getDueDate() {
		return dueDate;
	}

	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	@JsonProperty("billAmount")
	public String getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(String billAmount) {
		this.billAmount = billAmount;
	}
}
