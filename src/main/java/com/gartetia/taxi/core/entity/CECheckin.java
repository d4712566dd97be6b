package com.gartetia.taxi.core.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The checkin reply: whether the partner is now checked in.
 */
public class CECheckin implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean checkin;

	public void initWithJson(JSONObject jsonObject) {
		this.checkin = jsonObject.optBoolean("checkin");
	}
}
