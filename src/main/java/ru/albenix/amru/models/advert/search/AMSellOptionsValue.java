package ru.albenix.amru.models.advert.search;

import java.io.Serializable;

/**
 * One value of a sale option, as an id and its name.
 */
public class AMSellOptionsValue implements Serializable {
	private int id;
	private String name;

	public AMSellOptionsValue(int id, String name) {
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
