/*
 * A question and its answer as two strings, matched to JSON keys of the same names. Unknown keys
 * are skipped, and nulls are left out on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One FAQ question with its answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FAQquestionDataObject implements Serializable {

	private String question;
	/**
	 * Held as the raw text sent; no formatting is applied here.
	 */
	private String answer;

	@JsonProperty("question")
	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	@JsonProperty("answer")
	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
