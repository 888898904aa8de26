/*
 * Models one user review with its id, author name, title, text, rating, URL and a nested like and
 * dislike count. Jackson binds each key through the getters' explicit names, ignores unknown keys
 * and omits null fields on write.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReviewObject implements Serializable {

	private String reviewid;
	private String userName;
	private String title;
	private String description;
	/**
	 * A float, so fractional ratings such as 3.5 are kept; it reads as 0.0 when absent and is
	 * always written.
	 */
	private float rating;
	private String url;
	/**
	 * Bound from the likedislike object; null when the key is absent.
	 */
	private LikeDislike likedislike;

	@JsonProperty("reviewid")
	public String getReviewid() {
		return reviewid;
	}

	public void setReviewid(String reviewid) {
		this.reviewid = reviewid;
	}

	@JsonProperty("userName")
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@JsonProperty("title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@JsonProperty("description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@JsonProperty("rating")
	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	@JsonProperty("url")
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@JsonProperty("likedislike")
	public LikeDislike getLikedislike() {
		return likedislike;
	}

	public void setLikedislike(LikeDislike likedislike) {
		this.likedislike = likedislike;
	}

	/**
	 * A non-static inner class: each instance holds a reference to an enclosing ReviewObject, so
	 * direct creation needs review.new LikeDislike().
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public class LikeDislike implements Serializable {

		/**
		 * Both counts default to 0 when their keys are missing.
		 */
		private int like;
		private int dislike;

		@JsonProperty("like")
		public int getLike() {
			return like;
		}

		public void setLike(int like) {
			this.like = like;
		}

		@JsonProperty("dislike")
		public int getDislike() {
			return dislike;
		}

		public void setDislike(int dislike) {
			this.dislike = dislike;
		}
	}
}
