/*
 * Holds url, title, content and version strings copied from a JSON object by the constructor;
 * optString turns any missing key into an empty string.
 */
package com.gartetia.taxi.core.djentity;

import org.json.JSONObject;

public class CEVersionC {
	public String url;
	public String title;
	public String content;
	public String version;
	public CEVersionC(JSONObject jo) {
		url = jo.optString("url");
		title = jo.optString("title");
		content = jo.optString("content");
		version = jo.optString("version");
	}

}
