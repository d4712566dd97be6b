/*
 * Name and value string pair that CECostPrice builds for each element of its "nvs" array; either
 * field stays null when its key is absent.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJCostPriceNvs extends CEDJBase {
	private static final long serialVersionUID = 2L;
	public String mName = null;
	public String mValue = null;
	
	
	@Override
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("name")) this.mName = json.getString("name");
		if (json.has("value")) this.mValue = json.getString("value");
	}
}
