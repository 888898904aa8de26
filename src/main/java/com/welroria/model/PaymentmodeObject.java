/*
 * Describes one payment mode as read from JSON: a name, an image reference, a numeric id and a
 * nested option array of PaymentOptionObj. Unknown keys are ignored when reading and null fields
 * left out when writing.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentmodeObject implements Serializable {

	private String paymentModeName , paymentModeImage ;
	/**
	 * Primitive int, so a mode sent without paymentModeId reads as 0, and the id is always written
	 * because it cannot be null.
	 */
	private int paymentModeId ;
	private ArrayList<PaymentOptionObj> option;
	
	@JsonProperty("paymentModeName")
	public String getPaymentModeName() {
		return paymentModeName;
	}
	public void setPaymentModeName(String paymentModeName) {
		this.paymentModeName = paymentModeName;
	}
	
	@JsonProperty("paymentModeImage")
	public String getPaymentModeImage() {
		return paymentModeImage;
	}
	public void setPaymentModeImage(String paymentModeImage) {
		this.paymentModeImage = paymentModeImage;
	}
	
	
	@JsonProperty("paymentModeId")
	public int getPaymentModeId() {
		return paymentModeId;
	}
	public void setPaymentModeId(int paymentModeId) {
		this.paymentModeId = paymentModeId;
	}
	
	@JsonProperty("option")
	public ArrayList<PaymentOptionObj> getOption() {
		return option;
	}
	public void setOption(ArrayList<PaymentOptionObj> option) {
		this.option = option;
	}
	
	
	
}
