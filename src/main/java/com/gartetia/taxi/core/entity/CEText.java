/*
 * Holds sharing and invitation texts, titles, images and URLs parsed from JSON. Each field
 * defaults to an empty string, except ewm_share_url, which has a non-empty default. initWithJson
 * replaces a field only when its key is present, so any field the server leaves out keeps the
 * value it had before.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEText implements Serializable {
	private static final long serialVersionUID = 1L;

	public String textid;
	public String invite_text;
	public String invite_text_weibo;
	public String link_share_stitle;
	public String link_share_title;
	public String link_share_url;
	public String link_share_img;
	public String sms_share;
	public String ewm_share_title;
	public String ewm_share_img;
	public String ewm_share_url;

	public CEText() {
		textid = "";
		invite_text = "";
		invite_text_weibo = "";
		link_share_stitle = "";
		link_share_title = "";
		link_share_url = "";
		link_share_img = "";
		sms_share = "";
		ewm_share_title = "";
		ewm_share_img = "";
		// This is the only non-empty default, so it is used whenever the JSON has no ewm_share_url
		// key.
		ewm_share_url = "http://m.share.example/";
	}

	/**
	 * Each key is read with getString, and a present key replaces the field even when its value is
	 * empty.
	 */
	public void initWithJson(JSONObject jsonObject)
			throws JSONException, MalformedURLException, ParseException {
		if (jsonObject.has("textid")) {
			textid = jsonObject.getString("textid");
		}
		if (jsonObject.has("invite_text")) {
			invite_text = jsonObject.getString("invite_text");
		}
		if (jsonObject.has("invite_text_weibo")) {
			invite_text_weibo = jsonObject.getString("invite_text_weibo");
		}
		if (jsonObject.has("link_share_stitle")) {
			link_share_stitle = jsonObject.getString("link_share_stitle");
		}
		if (jsonObject.has("link_share_title")) {
			link_share_title = jsonObject.getString("link_share_title");
		}
		if (jsonObject.has("link_share_url")) {
			link_share_url = jsonObject.getString("link_share_url");
		}
		if (jsonObject.has("link_share_img")) {
			link_share_img = jsonObject.getString("link_share_img");
		}
		if (jsonObject.has("sms_share")) {
			sms_share = jsonObject.getString("sms_share");
		}
		if (jsonObject.has("ewm_share_title")) {
			ewm_share_title = jsonObject.getString("ewm_share_title");
		}
		if (jsonObject.has("ewm_share_img")) {
			ewm_share_img = jsonObject.getString("ewm_share_img");
		}
		if (jsonObject.has("ewm_share_url")) {
			ewm_share_url = jsonObject.getString("ewm_share_url");
		}
	}
}
