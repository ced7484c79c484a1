/*
 * Keeps a map of request properties and turns it into a JSON string with JSONUtilities.stringify.
 * Callers fill the map with addProperty, or with addCatalogProperty, which stores a catalog
 * object's id under that object's property name. They then read the result with jsonString, and
 * clearDictionary swaps in a new empty map.
 */
package ru.albenix.amru.models.base;

import java.io.Serializable;
import java.util.Hashtable;

import org.quickconnect.json.JSONException;
import org.quickconnect.json.JSONUtilities;

public class AMBaseSerializeObject implements Serializable {

	private Hashtable<String, Object> properties;
	
	public AMBaseSerializeObject() {
		properties = new Hashtable<String, Object>();
	}
	
	public void addCatalogProperty(AMBaseCatalogObject object) {
		if(object != null) {
			if(!hasPropertyWithKey(object.getPropertyName())) {
				properties.remove(object);
			}
			// The id, not the object, is stored under getPropertyName, and any earlier value for
			// that key is replaced.
			properties.put(object.getPropertyName(), object.getId());
		}
	}
	
	public void addProperty(Object object, String key) {
		if(hasPropertyWithKey(key)) {
			properties.remove(key);
		}
		
		// A null object only clears the key, since Hashtable does not accept null values.
		if(object != null) {
			properties.put(key, object);
		}
	}
	
	private boolean hasPropertyWithKey(String key) {
		return properties.containsKey(key);
	}
	
	public void removePropertyForKey(String key) {
		if(hasPropertyWithKey(key)) {
			properties.remove(key);
		}
	}
	
	public void clearDictionary() {
		properties = new Hashtable<String, Object>();
	}
	
	/**
	 * Returns null when stringify throws JSONException, so callers must check for null.
	 */
	public String jsonString() {
		String str = null;
		try {
			str = JSONUtilities.stringify(properties);
		} catch (JSONException e) {}
		return str;
	}

	/**
	 * Returns the live map, so changes made through it show up in later jsonString output.
	 */
	public Hashtable<String, Object> getProperties() {
		return properties;
	}
}
