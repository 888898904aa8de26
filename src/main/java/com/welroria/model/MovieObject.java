/*
 * Models one movie entry of a listing as a Jackson bean: identifiers, title, poster image URL,
 * format, language, certificate and release date. The language is a nested CategoryObject rather
 * than a string. Unknown keys are ignored, and null fields are omitted on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MovieObject implements Serializable {

	/**
	 * Stored as a string; Jackson also accepts a JSON number for a String property and keeps its
	 * text.
	 */
	private String pid;
	private String movieMainId;
	private String name;
	private String imageUrl;
	/**
	 * Key dimention, spelled as the getter declares it.
	 */
	private String dimention;
	private CategoryObject language;
	/**
	 * An int, so a rating absent from the JSON reads as 0 and cannot be told apart from an
	 * explicit zero; it is always written out.
	 */
	private int rating;
	private String certificate;
	private String releasedate;

	@JsonProperty("pid")
	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@JsonProperty("movieMainId")
	public String getMovieMainId() {
		return movieMainId;
	}

	public void setMovieMainId(String movieMainId) {
		this.movieMainId = movieMainId;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("imageUrl")
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@JsonProperty("dimention")
	public String getDimention() {
		return dimention;
	}

	public void setDimention(String dimention) {
		this.dimention = dimention;
	}

	@JsonProperty("language")
	public CategoryObject getLanguage() {
		return language;
	}

	public void setLanguage(CategoryObject language) {
		this.language = language;
	}

	@JsonProperty("rating")
	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	@JsonProperty("certificate")
	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	@JsonProperty("releasedate")
	public String getReleasedate() {
		return releasedate;
	}

	public void setReleasedate(String releasedate) {
		this.releasedate = releasedate;
	}
}
