/*
 * One selectable option read by Gson: an id, a title, its values, a flag saying whether it is an
 * array, and a list of alternative ids. equals and hashCode use every field except values.
 */
package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AMSellOptionsItem implements Serializable {

	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;
	/**
	 * The JSON key is "value" even though the field and getter are named values.
	 */
	@SerializedName("value")
	private AMSellOptionsItemValues values;
	@SerializedName("isArray")
	private boolean isArray;
	@SerializedName("alternative")
	private List<Integer> alternatives; 
	
	public int getId() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}

	public AMSellOptionsItemValues getValues() {
		return values;
	}

	public boolean isArray() {
		return isArray;
	}

	public List<Integer> getAlternatives() {
		return alternatives;
	}

	/**
	 * Shows id, title and values only; isArray and alternatives do not appear in the text.
	 */
	@Override
	public String toString() {
		return "AMSellOptionsItem [id=" + id + ", title=" + title + ", values="
				+ values + "]";
	}

	/**
	 * 1231 and 1237 are the constants Boolean.hashCode uses for true and false. A null list or
	 * title adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((alternatives == null) ? 0 : alternatives.hashCode());
		result = prime * result + id;
		result = prime * result + (isArray ? 1231 : 1237);
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	/**
	 * Two items that differ only in values are equal, so an options Set keeps just one of them.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AMSellOptionsItem other = (AMSellOptionsItem) obj;
		if (alternatives == null) {
			if (other.alternatives != null)
				return false;
		} else if (!alternatives.equals(other.alternatives))
			return false;
		if (id != other.id)
			return false;
		if (isArray != other.isArray)
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}
}
