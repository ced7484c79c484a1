/*
 * Models a vehicle condition entry for the "condition" property. allConditions builds a fixed list
 * of five entries named from string resources, and the JSON constructor reads one entry at a time.
 * Every constructor chains to the no-argument one so the property name is set first.
 */
package ru.albenix.amru.models.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;

public class AMModelCondition extends AMBaseCatalogObject implements Serializable {

	public AMModelCondition () {
		this.setPropertyName("condition");
	}
	
	public AMModelCondition (int id, String name) {
		this();
		this.setId(id);
		this.setName(name);
	}
	
	// //// JSON
	public AMModelCondition (JSONObject json_object) throws JSONException {
		this();
		
		this.setId(json_object.getInt("id"));
		this.setName(json_object.getString("name"));
	}
	
	/**
	 * Returns a new list on each call with ids 2 through 6 in ascending order, and id 1 does not
	 * appear. Each id matches the suffix of its resource name; for example, id 2 uses
	 * am_model_condition_02.
	 */
	public static ArrayList<AMBaseCatalogObject> allConditions() {
		ArrayList<AMBaseCatalogObject> conditions = new ArrayList<AMBaseCatalogObject>();
		AMModelCondition condition;
		
		condition = new AMModelCondition(2, AMApp.getAMResources().getString(R.string.am_model_condition_02));
		conditions.add(condition);
		condition = new AMModelCondition(3, AMApp.getAMResources().getString(R.string.am_model_condition_03));
		conditions.add(condition);
		condition = new AMModelCondition(4, AMApp.getAMResources().getString(R.string.am_model_condition_04));
		conditions.add(condition);
		condition = new AMModelCondition(5, AMApp.getAMResources().getString(R.string.am_model_condition_05));
		conditions.add(condition);
		condition = new AMModelCondition(6, AMApp.getAMResources().getString(R.string.am_model_condition_06));
		conditions.add(condition);
		
		return conditions;
	}
}
