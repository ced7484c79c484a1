/*
 * Models API error entries and reads them from a response shaped as response.errors[], with "code"
 * and "desc" in each entry. errorsFromArrayToString joins the descriptions into one message.
 */
package ru.albenix.amru.models.errors;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMError {
	
	private int code;
	private String description;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public AMError(int code, String desc) {
		setCode(code);
		setDescription(desc);
	}
	
	/**
	 * Throws JSONException if "response", "errors", or any entry's "code" or "desc" is missing.
	 * The list keeps the order of the JSON array.
	 */
	public static ArrayList<AMError> errorsFromJson(JSONObject json) throws JSONException
	{
		ArrayList<AMError> errors = new ArrayList<AMError>();
		
		JSONObject jsonObj = json.getJSONObject("response");
		
		JSONArray jsonErrors = jsonObj.getJSONArray("errors");
		for(int i = 0; i < jsonErrors.length(); i++)
		{
			JSONObject curr = jsonErrors.getJSONObject(i);
			AMError error = new AMError(curr.getInt("code"),curr.getString("desc"));
			errors.add(error);
		}
		
		return errors;
	}
	
	/**
	 * Each description is followed by ". ", so errors "A" and "B" give "A. B. " with a trailing
	 * space, and an empty list gives "".
	 */
	public static String errorsFromArrayToString(ArrayList<AMError> errors)
	{
		String str = "";
		for(AMError error : errors)
		{
			str = new StringBuilder(String.valueOf(str)).append(error.getDescription()).append(". ").toString();
		}
		return str;
	}
}
