/*
 * Models a car body type. allBodies returns a fixed catalog of 23 body types whose display names
 * come from the app's string resources, and bodiesFromJSON builds the same kind of entry from a
 * server array. Every constructor chains to the no-argument one, so the property name "body" is
 * always set. Both methods return lists typed as AMBaseCatalogObject, the element type AMModel
 * uses for its bodies field.
 */
package ru.albenix.amru.models.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMModelBody extends AMBaseCatalogObject {

	public AMModelBody() {
		this.setPropertyName("body");
	}

	public AMModelBody(int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}

	// //// JSON
	public AMModelBody(JSONObject json_object) throws JSONException  {
		this();
		
		this.setId(json_object.getInt("id"));
		this.setName(json_object.getString("name"));
	}
	
	/**
	 * Every call creates a new list and new entries, so callers may change the result without
	 * affecting later calls. Entries are added in a fixed order that is not sorted by id (13, 21,
	 * 26, 4, ...). Each id matches the numeric suffix of its string resource name; for example, id
	 * 4 uses am_model_body_04.
	 */
	public static ArrayList<AMBaseCatalogObject> allBodies() {
		ArrayList<AMBaseCatalogObject> bodies = new ArrayList<AMBaseCatalogObject>();
		AMModelBody body;

		body = new AMModelBody(13, AMApp.getAMResources().getString(R.string.am_model_body_13));
		bodies.add(body);
		body = new AMModelBody(21, AMApp.getAMResources().getString(R.string.am_model_body_21));
		bodies.add(body);
		body = new AMModelBody(26, AMApp.getAMResources().getString(R.string.am_model_body_26));
		bodies.add(body);
		body = new AMModelBody(4, AMApp.getAMResources().getString(R.string.am_model_body_04));
		bodies.add(body);
		body = new AMModelBody(15, AMApp.getAMResources().getString(R.string.am_model_body_15));
		bodies.add(body);
		body = new AMModelBody(6, AMApp.getAMResources().getString(R.string.am_model_body_06));
		bodies.add(body);
		body = new AMModelBody(10, AMApp.getAMResources().getString(R.string.am_model_body_10));
		bodies.add(body);
		body = new AMModelBody(28, AMApp.getAMResources().getString(R.string.am_model_body_28));
		bodies.add(body);
		body = new AMModelBody(32, AMApp.getAMResources().getString(R.string.am_model_body_32));
		bodies.add(body);
		body = new AMModelBody(29, AMApp.getAMResources().getString(R.string.am_model_body_29));
		bodies.add(body);
		body = new AMModelBody(11, AMApp.getAMResources().getString(R.string.am_model_body_11));
		bodies.add(body);
		body = new AMModelBody(5, AMApp.getAMResources().getString(R.string.am_model_body_05));
		bodies.add(body);
		body = new AMModelBody(12, AMApp.getAMResources().getString(R.string.am_model_body_12));
		bodies.add(body);
		body = new AMModelBody(9, AMApp.getAMResources().getString(R.string.am_model_body_09));
		bodies.add(body);
		body = new AMModelBody(17, AMApp.getAMResources().getString(R.string.am_model_body_17));
		bodies.add(body);
		body = new AMModelBody(31, AMApp.getAMResources().getString(R.string.am_model_body_31));
		bodies.add(body);
		body = new AMModelBody(33, AMApp.getAMResources().getString(R.string.am_model_body_33));
		bodies.add(body);
		body = new AMModelBody(8, AMApp.getAMResources().getString(R.string.am_model_body_08));
		bodies.add(body);
		body = new AMModelBody(14, AMApp.getAMResources().getString(R.string.am_model_body_14));
		bodies.add(body);
		body = new AMModelBody(22, AMApp.getAMResources().getString(R.string.am_model_body_22));
		bodies.add(body);
		body = new AMModelBody(19, AMApp.getAMResources().getString(R.string.am_model_body_19));
		bodies.add(body);
		body = new AMModelBody(34, AMApp.getAMResources().getString(R.string.am_model_body_34));
		bodies.add(body);
		body = new AMModelBody(25, AMApp.getAMResources().getString(R.string.am_model_body_25));
		bodies.add(body);
		return bodies;
	}

	/**
	 * Sizes the list to the array length up front. One malformed element throws JSONException and
	 * the partly built list is discarded, while an empty array yields an empty list.
	 */
	public static ArrayList<AMBaseCatalogObject> bodiesFromJSON(JSONArray json_array) throws JSONException {
		ArrayList<AMBaseCatalogObject> bodies = new ArrayList<AMBaseCatalogObject>(json_array.length());

		for (int i = 0; i < json_array.length(); i++) {
			AMModelBody temp = new AMModelBody(json_array.getJSONObject(i));
			bodies.add(temp);
		}
		return bodies;
	}
}
