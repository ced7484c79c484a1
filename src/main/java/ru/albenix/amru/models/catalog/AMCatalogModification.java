/*
 * Builds modification records (id, name, engine, power, gear, price, equipment id) from org.json
 * objects. modificationsFromJson reads the "modifications" array and passes each element to the
 * constructor, which copies the fields one by one. The records are plain holders with getters and
 * setters and are not serializable.
 */
package ru.albenix.amru.models.catalog;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMCatalogModification {
	private String id, name, engine, power, gear, price, equipmentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getGear() {
		return gear;
	}

	public void setGear(String gear) {
		this.gear = gear;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	

	public String getEquipmentId() {
		return equipmentId;
	}

	public void setEquipmentId(String equipmentId) {
		this.equipmentId = equipmentId;
	}

	/**
	 * The result keeps the array's order. It throws JSONException if "modifications" is missing or
	 * any element is not a JSON object, so a single bad element loses the whole list.
	 */
	public static ArrayList<AMCatalogModification> modificationsFromJson(JSONObject object) throws JSONException{
		ArrayList<AMCatalogModification> modifications = new ArrayList<AMCatalogModification>();
		Log.e("MOD", object.toString());
		JSONArray dataArray = object.getJSONArray("modifications");
		Log.e("MOD", "good");
		for (int i = 0; i < dataArray.length(); i++) {
			AMCatalogModification item = new AMCatalogModification(dataArray.getJSONObject(i));
			modifications.add(item);
		}
		return modifications;
	}
	
	/**
	 * Every field except engine is required: getString throws JSONException when a key is absent,
	 * while optString gives an empty string instead. getString also turns numbers into text, so a
	 * price of 1500000 becomes "1500000".
	 */
	public AMCatalogModification(JSONObject json) throws JSONException {
		Log.e("MOD", "constructor");
		this.setId(json.getString("modification_id"));
		Log.e("MODIFICATION", "id");
		this.setName(json.getString("name"));
		Log.e("MODIFICATION", "name");
		this.setEngine(json.optString("engine"));
		Log.e("MODIFICATION", "engine");
		this.setPower(json.getString("power"));
		Log.e("MODIFICATION", "power");
		this.setGear(json.getString("gear"));
		Log.e("MODIFICATION", "gear");
		this.setPrice(json.getString("price"));
		Log.e("MODIFICATION", "price");
		this.setEquipmentId(json.getString("equipment_id"));
		Log.e("MODIFICATION", "MODIFICATION");
	}
}
