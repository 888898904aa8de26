/*
 * Wraps a JSON reply holding bus trips: a numeric STATUS, a MESSAGE, a referenceKey, a
 * string-to-string operatorMap and a tripList map whose values are PrivateBusObject entries. Trips
 * are keyed by string rather than listed, so lookups go by key, and a HashMap gives no iteration
 * order.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrivateBusResponse  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Reads as 0 when STATUS is missing and, being primitive, is always written.
	 */
	private int STATUS ;
	private String referenceKey;
	
	private String MESSAGE;
	
	public  HashMap<String, String>  operatorMap;
	/**
	 * Public like operatorMap, so callers can read or replace it directly without the getter; its
	 * JSON key is tripList.
	 */
	public HashMap<String , PrivateBusObject> privateBusMap;
	
	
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
	@JsonProperty("referenceKey")
	public String getReferenceKey() {
		return referenceKey;
	}
	public void setReferenceKey(String referenceKey) {
		this.referenceKey = referenceKey;
	}
	
	
	@JsonProperty("operatorMap")
	public HashMap<String, String> getOperatorMap() {
		return operatorMap;
	}
	public void setOperatorMap(HashMap<String, String> operatorMap) {
		this.operatorMap = operatorMap;
	}
	@JsonProperty("tripList")
	public HashMap<String, PrivateBusObject> getPrivateBusMap() {
		return privateBusMap;
	}
	public void setPrivateBusMap(HashMap<String, PrivateBusObject> privateBusMap) {
		this.privateBusMap = privateBusMap;
	}
	
	
	
	

}
