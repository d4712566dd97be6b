/*
 * Question and answer text from the JSON keys "ask" and "reply"; the constructor sets both to ""
 * so an absent key leaves empty text rather than null.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJFaq extends CEDJBase {
	private static final long serialVersionUID = 2L;
	public String mAsk = null;
	public String mReply = null;
	
	public CEDJFaq() {
		this.mAsk = "";
		this.mReply = "";
	}
	
	@Override
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("ask")) this.mAsk = json.getString("ask");
		if (json.has("reply")) this.mReply = json.getString("reply");
	}
}
