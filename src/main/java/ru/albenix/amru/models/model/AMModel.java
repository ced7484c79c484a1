/*
 * Models a car model entry that can also carry lists of bodies, transmissions, engine types and
 * generations, plus a minimum year. The JSON constructor reads only id, name and flags, so those
 * lists stay null and minYear stays 0 until the setters are called. modelsFromJSON parses
 * response.data and drops the entries the constructor marked. hasBody then checks the stored
 * bodies list.
 */
package ru.albenix.amru.models.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMModel extends AMBaseCatalogObject implements Serializable {

	private ArrayList<AMBaseCatalogObject> bodies;
	private ArrayList<AMBaseCatalogObject> transmissions;
	private ArrayList<AMBaseCatalogObject> engineTypes;
	private ArrayList<AMModelGeneration> generations;
	private int minYear;

	public ArrayList<AMBaseCatalogObject> getBodies() {
		return bodies;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getBodies and hasBody.
	 */
	public void setBodies(ArrayList<AMBaseCatalogObject> bodies) {
		this.bodies = bodies;
	}

	public ArrayList<AMBaseCatalogObject> getTransmissions() {
		return transmissions;
	}

	public void setTransmissions(ArrayList<AMBaseCatalogObject> transmissions) {
		this.transmissions = transmissions;
	}

	public ArrayList<AMBaseCatalogObject> getEngineTypes() {
		return engineTypes;
	}

	public void setEngineTypes(ArrayList<AMBaseCatalogObject> engineTypes) {
		this.engineTypes = engineTypes;
	}

	public ArrayList<AMModelGeneration> getGenerations() {
		return generations;
	}

	public void setGenerations(ArrayList<AMModelGeneration> generations) {
		this.generations = generations;
	}

	public int getMinYear() {
		return minYear;
	}

	public void setMinYear(int minYear) {
		this.minYear = minYear;
	}

	public AMModel() {
		this.setPropertyName("model");
	}

	public AMModel(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

    public AMModel(JSONObject json_object) throws JSONException {
        this();
        // isNull is true for a missing key or a JSON null, and the isEmpty check also sends an
        // empty-string id to the else branch. A non-empty id that is not numeric still makes
        // getInt throw.
        if (!json_object.isNull("id") && !TextUtils.isEmpty(json_object.getString("id"))) {
            this.setId(json_object.getInt("id"));
            this.setName(json_object.getString("name"));
            boolean tmpValue = json_object.optBoolean("has3d", false);
            setHas3D(tmpValue);
            tmpValue = json_object.optBoolean("isNew", false);
            setNew(tmpValue);
        } else {
            // entries without an id are marked with -1 and skipped by modelsFromJSON
            this.setId(-1);
        }
    }

	// //// JSON
	public static ArrayList<AMModel> modelsFromJSON(JSONObject json_object) throws JSONException {
		ArrayList<AMModel> models = new ArrayList<AMModel>();

		JSONObject response = json_object.getJSONObject("response");
		JSONArray data = response.getJSONArray("data");
		
		for (int i = 0; i < data.length(); i++) {
            AMModel temp = new AMModel(data.getJSONObject(i));
            // The test is id >= 0, so any negative id in the data is dropped as well, while id 0
            // is kept.
            if ( temp.getId() >= 0  ) {
		    	models.add(temp);
		    }
		}
		
		return models;
	}
	
	/**
	 * Returns false when bodies is null or empty. Null entries are skipped, and the scan stops at
	 * the first body with a matching id.
	 */
	public boolean hasBody(int bodyId) {
		boolean result = false;
		if (bodies != null && !bodies.isEmpty()) {
			for (AMBaseCatalogObject item : bodies) {
				if (item != null && item.getId() == bodyId) {
					result = true;
					break;
				}
			}
		} 
		return result;
	}
}
