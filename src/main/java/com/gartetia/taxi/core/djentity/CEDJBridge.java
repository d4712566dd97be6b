/*
 * Pairs an image string and a link string read from JSON; each field is set only when its key is
 * present and otherwise keeps its value, null on a new instance.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJBridge extends CEDJBase{
	private static final long serialVersionUID = 3L;
	
	public String img;
	public String link;
	@Override
	public void initWithJson(JSONObject json) throws JSONException,
			MalformedURLException, ParseException {
		String sKey="";
		
		sKey="img";
		if(json.has(sKey)) this.img=json.getString(sKey);
		
		sKey="link";
		if(json.has(sKey)) this.link=json.getString(sKey);
	}
	
}
