package com.gartetia.taxi.core.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The grab_gift reply: its status and the message shown for the gift.
 */
public class CEGift implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status;
	public String msg;

	public void initWithJson(JSONObject jsonObject) {
		this.status = jsonObject.optString("status");
		this.msg = jsonObject.optString("msg");
	}
}
