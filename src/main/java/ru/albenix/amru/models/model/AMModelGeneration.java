/*
 * Models a model generation for the "generation" property, built only from server JSON.
 * generationsFromJSON calls the JSON constructor for each array element. It returns a list typed
 * as AMModelGeneration, which is what AMModel's generations field holds.
 */
package ru.albenix.amru.models.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMModelGeneration extends AMBaseCatalogObject implements Serializable {

	public AMModelGeneration() {
		this.setPropertyName("generation");
	}
	
	public AMModelGeneration(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}
	
	// //// JSON
	public AMModelGeneration(JSONObject json_object) throws JSONException  {
		this();
		
		this.setId(json_object.getInt("id"));
		this.setName(json_object.getString("name"));
	}
	
	public static ArrayList<AMModelGeneration> generationsFromJSON(JSONArray json_array) throws JSONException {
		ArrayList<AMModelGeneration> generations = new ArrayList<AMModelGeneration>();
		
		for (int i = 0; i < json_array.length(); i++) {
			AMModelGeneration temp = new AMModelGeneration(json_array.getJSONObject(i));
			generations.add(temp);	
		}
		return generations;
	}
}
