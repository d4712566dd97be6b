/*
 * City entry filled from JSON: the constructor sets name, price key and letter to "" so absent
 * keys leave empty text, while id is read with optString.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJCity extends CEDJBase {
	private static final long serialVersionUID = 2L;
	public String mName = null;
	public String mPriceKey = null;
	public String mLetter = null;
	public String id = "";
	
	public CEDJCity() {
		this.mName = "";
		this.mPriceKey = "";
		this.mLetter = "";
	}
	
	@Override
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("name")) this.mName = json.getString("name");
		if (json.has("price")) this.mPriceKey = json.getString("price");
		if (json.has("letter")) this.mLetter = json.getString("letter");
		// optString runs even when the key is missing, so id becomes "" instead of keeping an
		// earlier value.
		this.id = json.optString("id");
	}
}
