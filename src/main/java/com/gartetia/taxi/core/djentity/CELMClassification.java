/*
 * Holds one name and value pair read by initWithJson; a missing key leaves that field unchanged,
 * which for a new object means null.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CELMClassification {
	public String name;
	public String value;
	
	public void initWithJson(JSONObject jsonObject) throws JSONException,
			MalformedURLException, ParseException {
		if (jsonObject.has("name"))
			name = jsonObject.getString("name");
		if (jsonObject.has("value"))
			value = jsonObject.getString("value");
	}

}
