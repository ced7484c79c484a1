/*
 * Models a transmission type for the "transmission" property. Entries come either from
 * allTransmission's fixed list, named from string resources, or from a server array through
 * transmissionsFromJSON. Both return AMBaseCatalogObject lists, the element type of AMModel's
 * transmissions field.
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

public class AMModelTransmission extends AMBaseCatalogObject implements Serializable {

	public AMModelTransmission() {
		this.setPropertyName("transmission");
	}

	public AMModelTransmission(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	// //// JSON
	public AMModelTransmission(JSONObject json_object) throws JSONException {
		this();

		this.setId(json_object.getInt("id"));
		this.setName(json_object.getString("name"));
	}

	/**
	 * Entries are added in the order 2, 1, 3, 6, so list position does not follow id. Each id
	 * matches its resource suffix; for example, id 6 uses am_model_transmission_06.
	 */
	public static ArrayList<AMBaseCatalogObject> allTransmission() {
		ArrayList<AMBaseCatalogObject> transmissions = new ArrayList<AMBaseCatalogObject>();
		AMModelTransmission transmission;

		transmission = new AMModelTransmission(2, AMApp.getAMResources().getString(
				R.string.am_model_transmission_02));
		transmissions.add(transmission);
		transmission = new AMModelTransmission(1, AMApp.getAMResources().getString(
				R.string.am_model_transmission_01));
		transmissions.add(transmission);
		transmission = new AMModelTransmission(3, AMApp.getAMResources().getString(
				R.string.am_model_transmission_03));
		transmissions.add(transmission);
		transmission = new AMModelTransmission(6, AMApp.getAMResources().getString(
				R.string.am_model_transmission_06));
		transmissions.add(transmission);

		return transmissions;
	}

	/**
	 * One malformed element stops the whole parse with JSONException, while an empty array yields
	 * an empty list.
	 */
	public static ArrayList<AMBaseCatalogObject> transmissionsFromJSON(JSONArray json_array)
			throws JSONException {
		ArrayList<AMBaseCatalogObject> transmissions = new ArrayList<AMBaseCatalogObject>();

		for (int i = 0; i < json_array.length(); i++) {
			AMModelTransmission temp = new AMModelTransmission(json_array.getJSONObject(i));
			transmissions.add(temp);
		}
		return transmissions;
	}
}
