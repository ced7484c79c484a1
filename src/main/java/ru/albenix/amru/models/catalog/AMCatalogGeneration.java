package ru.albenix.amru.models.catalog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A generation of a model in the catalog, with its cars (one a body).
 */
public class AMCatalogGeneration implements Serializable {
	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("autos")
	private List<AMCatalogAuto> autos = new ArrayList<AMCatalogAuto>();

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<AMCatalogAuto> getAutos() {
		return autos;
	}
}
