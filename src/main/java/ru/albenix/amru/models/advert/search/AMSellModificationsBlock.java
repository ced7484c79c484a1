package ru.albenix.amru.models.advert.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of modifications (a generation, for example) offered when selling a car.
 */
public class AMSellModificationsBlock implements Serializable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("modifications")
	private List<AMSellModification> modifications = new ArrayList<AMSellModification>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<AMSellModification> getModifications() {
		return modifications;
	}
}
