/*
 * Positions and distances of a taxi and a user, plus the user's audio and message strings, read
 * from JSON. Numeric values arrive as text and go through Double.parseDouble; empty or absent text
 * leaves the field at its default of 0, and string fields default to "".
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJInfo extends CEDJBase {
	private static final long serialVersionUID = 2L;
	public double mTaxiLatitude = 0;
	public double mTaxiLongitude = 0;
	public String mTaxiPos = "";
	public double mTaxiDistance = 0;
	public double mUserLatitude = 0;
	public double mUserLongitude = 0;
	public String mUserPos = "";
	public double mUserDistance = 0;
	public String mUserAudio = "";
	public String mUserMsg = "";
	
	@Override
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		String key = null;
		String val = null;
		
		// "latitude" wins over "taxi_lat" when both exist; with only {"taxi_lat":"31.2"},
		// mTaxiLatitude becomes 31.2.
		key = "latitude";
		if (json.has(key)) {
			val = json.getString(key);
		} else if (json.has("taxi_lat")) {
			val = json.getString("taxi_lat");
		}
		// Non-numeric text throws NumberFormatException, which stops parsing of all later keys.
		if (val != null && val.length() > 0) this.mTaxiLatitude = Double.parseDouble(val);
		
		// val is reset before each numeric key so that a missing key cannot reuse the text read
		// for the previous one.
		val = null;
		key = "longitude";
		if (json.has(key)) {
			val = json.getString(key);
		} else if (json.has("taxi_lng")) {
			val = json.getString("taxi_lng");
		}
		if (val != null && val.length() > 0) this.mTaxiLongitude = Double.parseDouble(val);
		
		val = null;
		key = "taxi_distance";
		if (json.has(key)) val = json.getString(key);
		if (val != null && val.length() > 0) this.mTaxiDistance = Double.parseDouble(val);
		
		key = "taxi_pos";
		if (json.has(key)) this.mTaxiPos = json.getString(key);
		
		val = null;
		key = "user_distance";
		if (json.has(key)) val = json.getString(key);
		if (val != null && val.length() > 0) this.mUserDistance = Double.parseDouble(val);
		
		val = null;
		key = "user_lat";
		if (json.has(key)) val = json.getString(key);
		if (val != null && val.length() > 0) this.mUserLatitude = Double.parseDouble(val);
		
		val = null;
		key = "user_lng";
		if (json.has(key)) val = json.getString(key);
		if (val != null && val.length() > 0) this.mUserLongitude = Double.parseDouble(val);
		
		key = "user_pos";
		if (json.has(key)) this.mUserPos = json.getString(key);
		
		key = "audio";
		if (json.has(key)) this.mUserAudio = json.getString(key);
		
		key = "msg";
		if (json.has(key)) this.mUserMsg = json.getString(key);
	}
}
