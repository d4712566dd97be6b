/*
 * Holds a chat group's name and avatar text read from JSON; initWithJson copies each key only when
 * present, so a missing key leaves that field unchanged, null on a new instance.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEChatGroup extends CEDJBase {
	private static final long serialVersionUID = 3L;
	public String mName;
	public String mAvatar;

	@Override
	public void initWithJson(JSONObject json) throws JSONException,
			MalformedURLException, ParseException {
		if (json.has("name")) this.mName = json.getString("name");
		if (json.has("avatar")) this.mAvatar = json.getString("avatar");
	}
}
