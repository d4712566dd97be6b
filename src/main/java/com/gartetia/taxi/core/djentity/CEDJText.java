/*
 * Holds a text id, two invite texts and an integer read from "invite_fanli", all filled by
 * initWithJson. The string fields start empty and keep that value when their key is missing.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJText extends CEDJBase
{
	private static final long serialVersionUID = 2L;
	public String mTextID = null;
	public String mInviteText = null;
	public String mInviteTextWeibo = null; 
	public int invite_fanl = 0;

	
	public CEDJText()
	{
		mTextID = "";
		mInviteText = "";
		mInviteTextWeibo = "";
	}
	
	/**
	 * 从json数据初始化
	 * @param jsonObject
	 * @throws MalformedURLException
	 * @throws JSONException
	 * @throws ParseException 
	 */
	public void initWithJson(JSONObject jsonObject) throws JSONException, MalformedURLException,
			ParseException {
		if (jsonObject.has("textid")) {
			mTextID = jsonObject.getString("textid");
		}
		if (jsonObject.has("invite_text"))
		{
			mInviteText = jsonObject.getString("invite_text");
		}
		if (jsonObject.has("invite_text_weibo"))
		{
			mInviteTextWeibo = jsonObject.getString("invite_text_weibo");
		}
		
		// The JSON key is "invite_fanli" though the field is invite_fanl; optInt sets 0 when the
		// key is missing or not numeric, replacing any earlier value.
		invite_fanl = jsonObject.optInt("invite_fanli");
	}
}
