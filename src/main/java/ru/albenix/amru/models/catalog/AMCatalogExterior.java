/*
 * Gson-mapped exterior of a catalog car: the body variants and wheel variants that AMCatalogAuto
 * reads by index.
 */
package ru.albenix.amru.models.catalog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AMCatalogExterior implements Serializable {

	private static final long serialVersionUID = 7031743035291907172L;
	
	/**
	 * Both lists start empty, so an instance built through the default constructor, or from JSON
	 * without these keys, gives an empty list rather than null.
	 */
	@SerializedName("bodies")
	private List<AMCatalogBody> mBodies = new ArrayList<AMCatalogBody>();
	@SerializedName("wheels")
	private List<AMCatalogWheels> mWheels = new ArrayList<AMCatalogWheels>();

	public List<AMCatalogBody> getBodies() {
		return mBodies;
	}
	
	/**
	 * Replaces the list reference itself, and later lookups use whatever list is passed.
	 */
	public void setBodies(List<AMCatalogBody> bodies) {
		this.mBodies = bodies;
	}
	
	public List<AMCatalogWheels> getWheels() {
		return mWheels;
	}
	
	public void setWheels(List<AMCatalogWheels> wheels) {
		this.mWheels = wheels;
	}
}
