/*
 * Builds a single display name from the first element of a JSON "result" array. With no "result"
 * key the field keeps its empty default. An empty array throws JSONException.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEGeo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String displayname;
	
	public CEGeo() {
		displayname = "";
	}

	public void initWithJson(JSONObject jsonObject)
			throws JSONException, MalformedURLException, ParseException {
		if (!jsonObject.has("result"))
			return ;
		
		JSONObject item = jsonObject.getJSONArray("result")
				.getJSONObject(0);
		// Joins with a hyphen, so displayname "A" and address "B" give "A-B".
		this.displayname = item.getString("displayname") + "-" + item.getString("address");
	}
}
