/*
 * Holds one parking space record parsed from JSON, with every field kept as a string. initWithJson
 * copies each key that is present and leaves the others unchanged. Fields with no default stay
 * null until their key arrives.
 */
package com.gartetia.taxi.core.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJParkingSpace {
	public String id;
	public String price_mode_type;
	public String coupon;
	/**
	 * Defaults to "1" when the JSON has no is_using key.
	 */
	public String is_using = "1";
	public String parking_id;
	public String type;
	public String max_num;
	public String now_num;
	public String price_type;
	public String price_mode;
	public String comment;
	
	/**
	 * Defaults to "0" so that price_mode_type is never null, even when the JSON leaves it out.
	 */
	public CEDJParkingSpace(){
		price_mode_type = "0";
	}

	public void initWithJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}
		if (jsonObject.has("price_mode_type")) {
			price_mode_type = jsonObject.getString("price_mode_type");
		}
		if (jsonObject.has("coupon")) {
			coupon = jsonObject.getString("coupon");
		}
		if (jsonObject.has("is_using")) {
			is_using = jsonObject.getString("is_using");
		}
		if (jsonObject.has("parking_id")) {
			parking_id = jsonObject.getString("parking_id");
		}
		if (jsonObject.has("type")) {
			type = jsonObject.getString("type");
		}
		if (jsonObject.has("max_num")) {
			max_num = jsonObject.getString("max_num");
		}
		if (jsonObject.has("now_num")) {
			now_num = jsonObject.getString("now_num");
		}
		if (jsonObject.has("price_type")) {
			price_type = jsonObject.getString("price_type");
		}
		if (jsonObject.has("price_mode")) {
			price_mode = jsonObject.getString("price_mode");
		}
		if (jsonObject.has("comment")) {
			comment = jsonObject.getString("comment");
		}
	}
}
