/*
 * City with its parkings: initWithJson copies the name, ename and id strings when present, then
 * turns the "parkings" value into CEDJParking objects, each filled by its own initWithJson. The
 * constructor starts the strings at "" and the list at null.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJCityParking extends CEDJBase {
	private static final long serialVersionUID = 2L;
	public String mId = null;
	public String mEname = null;
	public String mName = null;
	public ArrayList<CEDJParking> mArrParkings = null;
	
	public CEDJCityParking() {
		this.mName = "";
		this.mEname = "";
		this.mArrParkings = null;
		this.mId = "";
	}
	
	@Override
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("name")) this.mName = json.getString("name");
		if (json.has("ename")) this.mEname = json.getString("ename");
		String sKey = "id";
		if (json.has(sKey)) {
			this.mId = json.getString(sKey);
		}
		sKey = "parkings";
		// With the key present the list is always recreated, and it stays empty if the text is
		// empty; without the key mArrParkings keeps its value, null on a new instance. Each
		// element must be a JSON object.
		if (json.has(sKey)) {
			this.mArrParkings = new ArrayList<CEDJParking>();
			String sData = json.getString(sKey);
			if(sData.length()>0){
				JSONArray data = new JSONArray(sData);
				int cnt=data.length();
				if(cnt>0){
					for (int i = 0; i < cnt; i++) {
						CEDJParking park = new CEDJParking();
						park.initWithJson(data.getJSONObject(i));
						this.mArrParkings.add(park);
					}
				}
			}
		}
	}
}
