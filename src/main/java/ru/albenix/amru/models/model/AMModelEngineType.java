/*
 * Models an engine type for the "engine_type" property. Entries come either from the fixed list in
 * allEngineTypes, named from string resources, or from a server array through engineTypesFromJSON,
 * which calls the JSON constructor once per element. Both paths return AMBaseCatalogObject lists,
 * the element type of AMModel's engine types field.
 */
package ru.albenix.amru.models.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMModelEngineType extends AMBaseCatalogObject implements Serializable {

	public AMModelEngineType() {
		this.setPropertyName("engine_type");
	}
	
	public AMModelEngineType(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}
	
	// //// JSON
	public AMModelEngineType(JSONObject json_object) throws JSONException  {
		this();
		
		this.setId(json_object.getInt("id"));
		this.setName(json_object.getString("name"));
	}
	
	/**
	 * Every element must be a JSON object. A failure on any element aborts the parse with no
	 * partial result, and an empty array gives an empty list.
	 */
	public static ArrayList<AMBaseCatalogObject> engineTypesFromJSON(JSONArray json_array) throws JSONException {
		ArrayList<AMBaseCatalogObject> engineTypes = new ArrayList<AMBaseCatalogObject>();
		
		for (int i = 0; i < json_array.length(); i++) {
			AMModelEngineType temp = new AMModelEngineType(json_array.getJSONObject(i));
			engineTypes.add(temp);	
		}
		return engineTypes;
	}
	
	/**
	 * Ids 1 to 5 are added in ascending order, and a new list is built on each call. Each id
	 * matches its resource suffix; for example, id 3 uses am_model_engine_type_03.
	 */
	public static ArrayList<AMBaseCatalogObject> allEngineTypes() {
		ArrayList<AMBaseCatalogObject> engineTypes = new ArrayList<AMBaseCatalogObject>();
		AMModelEngineType engineType;
		
		engineType = new AMModelEngineType(1, 
							AMApp.getAMResources().getString(R.string.am_model_engine_type_01));
		engineTypes.add(engineType);
		engineType = new AMModelEngineType(2, 
							AMApp.getAMResources().getString(R.string.am_model_engine_type_02));
		engineTypes.add(engineType);
		engineType = new AMModelEngineType(3, 
							AMApp.getAMResources().getString(R.string.am_model_engine_type_03));
		engineTypes.add(engineType);
		engineType = new AMModelEngineType(4, 
							AMApp.getAMResources().getString(R.string.am_model_engine_type_04));
		engineTypes.add(engineType);
		engineType = new AMModelEngineType(5, 
							AMApp.getAMResources().getString(R.string.am_model_engine_type_05));
		engineTypes.add(engineType);
		
		return engineTypes;
	}
}
