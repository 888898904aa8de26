package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * stepId is 0 when the key is absent, the same as a sent 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EventFixParam implements Serializable
// this class contains the step number of a fixed event.
{
	// Private Data Member of this class
	private int stepId;
	
	// Setter and Getter
	
	@JsonProperty("stepId")
	public int getStepId() {
		return stepId;
	}
	public void setStepId(int stepId) {
		this.stepId = stepId;
	}
	
}
