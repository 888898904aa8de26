/*
 * A category with an int id, a name and a list of getSubCategoriesObj entries, read from one JSON
 * object with unknown keys skipped.
 */
package com.welroria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetSubCategoryObj implements Serializable {

	private int id;
	private String category;
	/**
	 * Null when the key is missing and empty when the JSON array is empty, so the two cases
	 * differ.
	 */
	private ArrayList<getSubCategoriesObj> subCategories;

	@JsonProperty("id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@JsonProperty("category")
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@JsonProperty("subCategories")
	public ArrayList<getSubCategoriesObj> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(ArrayList<getSubCategoriesObj> subCategories) {
		this.subCategories = subCategories;
	}
}
