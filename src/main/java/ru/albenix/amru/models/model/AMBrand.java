/*
 * Models a car brand catalog entry and parses lists of them from a server reply. Each constructor
 * chains to the no-argument one, so the property name "brand" is always set before any field.
 * brandsFromJSON builds one instance per element of response.data, and getAMBrandByName searches
 * such a list.
 */
package ru.albenix.amru.models.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMBrand extends AMBaseCatalogObject implements Serializable {

	public AMBrand() {
		this.setPropertyName("brand");
	}

	public AMBrand(int id, String name, boolean popular) {
		this();
		this.setId(id);
		this.setName(name);
		this.setPopular(popular);
	}

	/**
	 * id and name are required, so a missing id or name throws JSONException, as does an id that
	 * is not numeric. popular, has3d and isNew default to false when absent.
	 */
	public AMBrand(JSONObject json_object) throws JSONException {
		this();

		this.setId(json_object.getInt("id"));
		this.setName(json_object.getString("name"));
		this.setPopular(json_object.optBoolean("popular", false));
		boolean tmpValue =  json_object.optBoolean("has3d", false);
		setHas3D(tmpValue);
		tmpValue =  json_object.optBoolean("isNew", false);
		setNew(tmpValue);
	}
	
	// //// JSON
	public static ArrayList<AMBrand> brandsFromJSON(JSONObject json_object) throws JSONException {
		ArrayList<AMBrand> brands = new ArrayList<AMBrand>();

		JSONObject response = json_object.getJSONObject("response");
		JSONArray data = response.getJSONArray("data");
		
		for (int i = 0; i < data.length(); i++) {
			AMBrand temp = new AMBrand(data.getJSONObject(i));
			brands.add(temp);
		}
		
		return brands;
	}
	
	/**
	 * Scans the list and returns the first brand whose name exactly equals brandName, with case
	 * counting. It returns null when nothing matches or the list is empty; a null brandName or
	 * list throws NullPointerException.
	 */
	public static AMBrand getAMBrandByName(ArrayList<AMBrand> array, String brandName) {
		AMBrand foundItem = null;
		for (AMBrand item : array) {
			if (brandName.equals(item.getName())) {
				foundItem = item;
				break;
			}
		}
		return foundItem;
	}
}
