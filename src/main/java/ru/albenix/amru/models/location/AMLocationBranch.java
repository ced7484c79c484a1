/*
 * A location read from a parent's "branch" key. It adds no state and parses exactly like
 * AMLocation, including any branch nested inside it.
 */
package ru.albenix.amru.models.location;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AMLocationBranch extends AMLocation implements Serializable {
	
	public AMLocationBranch(int id, String name)
	{
		super(id, name);
	}
	
	public AMLocationBranch(JSONObject json) throws JSONException {
		super(json);
	}
}
