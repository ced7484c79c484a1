/*
 * Region model built on AMBaseCatalogObject under the property name "region". Each location may
 * hold a nested branch, itself an AMLocation, parsed from the "branch" key. Each static parser
 * walks the "response.data" array: bigLocationsFromJSON keeps only id and name, locationsFromJSON
 * filters names against a query over up to three levels of nesting, and locationsCityFromJSON
 * keeps only entries of type "г".
 */
package ru.albenix.amru.models.location;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.albenix.amru.AMApp;
import ru.albenix.amru.R;
import ru.albenix.amru.models.base.AMBaseCatalogObject;
import ru.albenix.amru.utils.Utils;

public class AMLocation extends AMBaseCatalogObject implements Serializable {
	
	private String type;
	private AMLocationBranch branch;
	
	public AMLocation() {
		super();
		// Every constructor passes through here, so each location is stored under the same key
		// when added as a request property.
		setPropertyName("region");
	}

	/**
	 * A location with id 0 and this fixed name stands for no chosen city.
	 */
	public static AMLocation getDefaultLocation()
	{
		return new AMLocation(0, "Все города");
	}
	public AMLocation(int id, String name)
	{
		this();
		super.setId(id);
		super.setName(name);
	}

	/**
	 * "id", "name" and "type" are required, and getString or getInt throws JSONException when one
	 * is missing.
	 */
	public AMLocation(JSONObject json) throws JSONException {
		this();
		
		setId(json.getInt("id"));
		setName(json.getString("name"));
		setType(json.getString("type"));
		
		// When the type equals resource string am_location_01, resource string am_location_02 is
		// added to the end of the name.
		if(getType().equals(AMApp.getAMResources().getString(R.string.am_location_01))) {
			setName(new StringBuilder(String.valueOf(getName())).append(AMApp.getAMResources().getString(R.string.am_location_02)).toString());
		}
		
		// A missing or non-object "branch" makes getJSONObject throw, and the catch keeps the
		// location with a null branch. Branch parsing goes down recursively through
		// AMLocationBranch.
		try {
			JSONObject jb = json.getJSONObject("branch");
			AMLocationBranch jbb = new AMLocationBranch(jb);
			
			jb = json.getJSONObject("branch");
			if(jb != null)
				jbb = new AMLocationBranch(jb);
			
			setBranch(jbb);
			
		} catch (JSONException e) {
			e.printStackTrace();
			setBranch(null);
		}
	}
	
	/**
	 * Only id and name are read, so type and branch stay null for these locations.
	 */
	public static ArrayList<AMLocation> bigLocationsFromJSON(JSONObject json) throws JSONException
	{
		ArrayList<AMLocation> cities = new ArrayList<AMLocation>();
		
		JSONObject jsonObj = json.getJSONObject("response");
		
		JSONArray cityJn = jsonObj.getJSONArray("data");
		for(int i = 0; i < cityJn.length(); i++)
		{
			AMLocation city = new AMLocation(cityJn.getJSONObject(i).getInt("id"), cityJn.getJSONObject(i).getString("name"));
			cities.add(city);
		}
		return cities;
	}
	
	/**
	 * For each entry, the entry, its branch and that branch's branch are each added when
	 * Utils.posSubStr finds the query in the name. A branch of type "р-н" is skipped together with
	 * its own branch. Matches come out parent before child.
	 */
	public static ArrayList<AMLocation> locationsFromJSON(JSONObject json, String query) throws JSONException
	{
		ArrayList<AMLocation> cities = new ArrayList<AMLocation>();
		AMLocation city;
		JSONObject jsonObj = json.getJSONObject("response");
		
		JSONArray cityJn = jsonObj.getJSONArray("data");
		Log.e("LOCATIONS", cityJn.toString());
		for(int i = 0; i < cityJn.length(); i++)
		{
			city = new AMLocation(cityJn.getJSONObject(i));
			
			Log.e("LOCATION", "City " + i + " Ok");
			
			if(Utils.posSubStr(city.getName(), query) != -1) cities.add(city);
			
			if(city.getBranch() != null)
			{
				city = city.getBranch();
				if(city.getType().equals("р-н")) continue;
				if(Utils.posSubStr(city.getName(), query) != -1) cities.add(city);
				
				if(city.getBranch() != null)
				{
					city = city.getBranch();
					if(Utils.posSubStr(city.getName(), query) != -1) cities.add(city);
				}
			}
		}
		return cities;
	}
	
	/**
	 * Keeps only top-level entries whose type is exactly "г"; branches are not checked.
	 */
	public static ArrayList<AMLocation> locationsCityFromJSON(JSONObject json) throws JSONException
	{
		ArrayList<AMLocation> cities = new ArrayList<AMLocation>();
		AMLocation city;
		JSONObject jsonObj = json.getJSONObject("response");
		
		JSONArray cityJn = jsonObj.getJSONArray("data");
		Log.e("LOCATIONS", cityJn.toString());
		for(int i = 0; i < cityJn.length(); i++)
		{
			city = new AMLocation(cityJn.getJSONObject(i));
			
			Log.e("LOCATION", "City " + i + " Ok");
			
			if(city.getType().equals("г")) cities.add(city);
			
		}
		return cities;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public AMLocationBranch getBranch() {
		return branch;
	}

	public void setBranch(AMLocationBranch branch) {
		this.branch = branch;
	}
	
	
}
