package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A body colour offered when selling a car; the hex code comes without '#', e.g. "FF0000".
 */
public class AMSellBodyColor implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("hexcode")
	private String hexcode;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHexcode() {
		return hexcode;
	}
}
