package com.gartetia.taxi.core.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The "contact" object of the partner config: whom to call, and the number.
 */
public class CEDJContact implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String mobile;

	public void initWithJson(JSONObject jsonObject) {
		this.name = jsonObject.optString("name");
		this.mobile = jsonObject.optString("mobile");
	}
}
