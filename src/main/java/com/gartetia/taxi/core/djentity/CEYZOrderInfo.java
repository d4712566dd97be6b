/*
 * Holds one order's details as strings, plus a car name and color in a CECar, read by initWithJson
 * from a flat JSON object with an optional nested "car" object. Each key is copied only when
 * present, so absent keys leave fields null, except deposit and count_origin, which start as "0".
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEYZOrderInfo extends CEDJBase {
	private static final long serialVersionUID = 3L;

	public String id;
	public String price_mode;
	public String name;
	public String mobile;
	public String status_name;
	public String actual_time;
	public String status;
	public String park_time;
	public String park_type;
	public String start_time;
	public String end_time;
	public String order_no;
	public String ordertime;
	public String plateno;
	public String deposit = "0";
	public String order_end_time;
	public String createtime;
	public String count_origin = "0";

	/**
	 * ceCar is created with the object, so it is never null, though its fields keep CECar's own
	 * initial values when no car object is sent.
	 */
	public CECar ceCar = new CECar();
	public void initWithJson(JSONObject jsonObject) throws JSONException,
			MalformedURLException, ParseException {

		// Every field here is guarded by has(), so a missing key leaves the field as it was
		// instead of throwing.
		if (jsonObject.has("id")) {
			this.id = jsonObject.getString("id");
		}
		if (jsonObject.has("price_mode")) {
			this.price_mode = jsonObject.getString("price_mode");
		}
		if (jsonObject.has("name")) {
			this.name = jsonObject.getString("name");
		}
		if (jsonObject.has("mobile")) {
			this.mobile = jsonObject.getString("mobile");
		}
		if (jsonObject.has("status_name")) {
			this.status_name = jsonObject.getString("status_name");
		}
		if (jsonObject.has("actual_time")) {
			this.actual_time = jsonObject.getString("actual_time");
		}

		if (jsonObject.has("order_no")) {
			this.order_no = jsonObject.getString("order_no");
		}

		if (jsonObject.has("plateno")) {
			this.plateno = jsonObject.getString("plateno");
		}

		if (jsonObject.has("status")) {
			this.status = jsonObject.getString("status");
		}

		if (jsonObject.has("createtime")) {
			this.createtime = jsonObject.getString("createtime");
		}

		if (jsonObject.has("order_end_time")) {
			this.order_end_time = jsonObject.getString("order_end_time");
		}

		if (jsonObject.has("ordertime")) {
			this.ordertime = jsonObject.getString("ordertime");
		}
		// start_time, end_time and the other time fields are kept as raw text; nothing here parses
		// them as dates.
		if (jsonObject.has("start_time")) {
			this.start_time = jsonObject.getString("start_time");
		}
		if (jsonObject.has("end_time")) {
			this.end_time = jsonObject.getString("end_time");
		}
		
		if (jsonObject.has("park_time")) {
			this.park_time = jsonObject.getString("park_time");
		}
		if (jsonObject.has("park_type")) {
			this.park_type = jsonObject.getString("park_type");
		}
		if (jsonObject.has("deposit")) {
			this.deposit = jsonObject.getString("deposit");
		}
		if (jsonObject.has("count_origin")) {
			this.count_origin = jsonObject.getString("count_origin");
		}
		
		
		if (jsonObject.has("id")) {
			this.id = jsonObject.getString("id");
		}

		if (jsonObject.has("id")) {
			this.id = jsonObject.getString("id");
		}
		if (jsonObject.has("id")) {
			this.id = jsonObject.getString("id");
		}
		
		if (jsonObject.has("car")) {
			// optJSONObject returns null when "car" holds something other than an object, such as
			// JSON null or a string, so that case is skipped instead of throwing.
			JSONObject car = jsonObject.optJSONObject("car");
			if (car != null) {
				// Only car_name and color are copied; optString writes an empty string for a
				// missing one, overwriting any earlier value.
				ceCar.car_name = car.optString("car_name");
				ceCar.color = car.optString("color");
			}
		}
		
	}
	

}
