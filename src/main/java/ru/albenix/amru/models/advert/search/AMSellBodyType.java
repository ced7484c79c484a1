/*
 * Pairs a body type's id with its display name. Gson fills the fields from the "id" and "name"
 * keys, and the constructor builds one in code.
 */
package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A body type offered when selling a car.
 */
public class AMSellBodyType implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;

	public AMSellBodyType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
