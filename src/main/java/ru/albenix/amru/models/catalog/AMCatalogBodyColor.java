/*
 * Gson-mapped pair of a body colour id and its icon URL, serializable so it can be stored along
 * with the catalog models.
 */
package ru.albenix.amru.models.catalog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AMCatalogBodyColor implements Serializable {

	private static final long serialVersionUID = -4002081485362781810L;
	
	@SerializedName("colorId")
	private int colorId;
	@SerializedName("iconUrl")
	private String iconUrl;

	public int getColorId() {
		return colorId;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
}
