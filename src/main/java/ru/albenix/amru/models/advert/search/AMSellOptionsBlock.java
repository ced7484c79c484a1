/*
 * A titled group of option items read by Gson, with two constant block keys.
 */
package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AMSellOptionsBlock {
	public static final String BLOCK_COMFORT = "comfort";
	public static final String BLOCK_SECURITY = "security";
	
	@SerializedName("title")
	private String title;
	@SerializedName("options")
	private List<AMSellOptionsItem> options;
	
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the list as Gson filled it, which is null when the JSON has no "options" key.
	 */
	public List<AMSellOptionsItem> getOptions() {
		return options;
	}

	@Override
	public String toString() {
		return "AMSellOptionsBlock [title=" + title + ", options=" + options
				+ "]";
	}
}
