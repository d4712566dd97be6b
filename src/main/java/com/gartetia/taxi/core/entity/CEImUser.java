/*
 * Holds a user's name and avatar from JSON. Both default to empty strings, and each is replaced
 * only when its key is present.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEImUser implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String mName;
	public String mAvatar;

	public CEImUser() {
		mName = "";
		mAvatar = "";
	}

	public void initWithJson(JSONObject jsonObject)
			throws JSONException, MalformedURLException, ParseException {
		if (jsonObject.has("name")) {
			mName = jsonObject.getString("name");
		}
        if (jsonObject.has("avatar")) {
            mAvatar = jsonObject.getString("avatar");
        }
	}
}
