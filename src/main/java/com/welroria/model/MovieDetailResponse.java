/*
 * Wraps a movie-detail reply of the form STATUS, MESSAGE and DATA, where DATA carries a nested
 * object with the film's name, certificate, running time, credits, synopsis, trailer and release
 * date. Jackson binds the upper-case keys through the getters' explicit names, and the DATA key
 * lands in movieDetail. Every value inside is kept as a string, and unknown keys at either level
 * are ignored.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MovieDetailResponse implements Serializable {

	private String STATUS;
	private String MESSAGE;
	private MovieDetailObject movieDetail;

	@JsonProperty("STATUS")
	public String getSTATUS() {
		return STATUS;
	}

	/**
	 * The parameter sTATUS differs in case from the field STATUS, so the plain assignment writes
	 * the field without needing this.
	 */
	public void setSTATUS(String sTATUS) {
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
	public MovieDetailObject getMovieDetail() {
		return movieDetail;
	}

	public void setMovieDetail(MovieDetailObject movieDetail) {
		this.movieDetail = movieDetail;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing MovieDetailResponse, and
	 * code creating one directly must write response.new MovieDetailObject().
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class MovieDetailObject implements Serializable {

		private String moviename;
		private String certificate;
		/**
		 * The keys duration_1 and releasedate_1 are bound by their exact names, suffix included.
		 */
		private String duration_1;
		private String director;
		private String genre;
		private String language;
		private String synopsis;
		private String castandcrew;
		private String trailer;
		private String releasedate_1;

		@JsonProperty("moviename")
		public String getMoviename() {
			return moviename;
		}

		public void setMoviename(String moviename) {
			this.moviename = moviename;
		}

		@JsonProperty("certificate")
		public String getCertificate() {
			return certificate;
		}

		public void setCertificate(String certificate) {
			this.certificate = certificate;
		}

		@JsonProperty("duration_1")
		public String getDuration_1() {
			return duration_1;
		}

		public void setDuration_1(String duration_1) {
			this.duration_1 = duration_1;
		}

		@JsonProperty("director")
		public String getDirector() {
			return director;
		}

		public void setDirector(String director) {
			this.director = director;
		}

		@JsonProperty("genre")
		public String getGenre() {
			return genre;
		}

		public void setGenre(String genre) {
			this.genre = genre;
		}

		@JsonProperty("language")
		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		}

		@JsonProperty("synopsis")
		public String getSynopsis() {
			return synopsis;
		}

		public void setSynopsis(String synopsis) {
			this.synopsis = synopsis;
		}

		@JsonProperty("castandcrew")
		public String getCastandcrew() {
			return castandcrew;
		}

		public void setCastandcrew(String castandcrew) {
			this.castandcrew = castandcrew;
		}

		@JsonProperty("trailer")
		public String getTrailer() {
			return trailer;
		}

		public void setTrailer(String trailer) {
			this.trailer = trailer;
		}

		@JsonProperty("releasedate_1")
		public String getReleasedate_1() {
			return releasedate_1;
		}

		public void setReleasedate_1(String releasedate_1) {
			this.releasedate_1 = releasedate_1;
		}
	}
}
