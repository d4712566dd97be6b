/*
 * Comment record: initWithJson copies content, action and mobile when present and converts the
 * time text to a number.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价
 */
public class CEDJComment extends CEDJBase {
	private static final long serialVersionUID = 2L;
	public String mMobile = null;
	public long mTime = 0;
	public String mAction = null;
	public String mContent = null;
	
	@Override
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		if (json.has("content")) this.mContent = json.getString("content");
		if (json.has("action")) this.mAction = json.getString("action");
		if (json.has("mobile")) this.mMobile = json.getString("mobile");
		String time = null;
		if (json.has("time")) time = json.getString("time");
		// Time goes through Integer.parseInt, so non-numeric text or a value above 2147483647
		// throws NumberFormatException even though mTime is a long; empty or absent time leaves 0.
		if (time != null && time.length() > 0) this.mTime = Integer.parseInt(time);
	}
}
