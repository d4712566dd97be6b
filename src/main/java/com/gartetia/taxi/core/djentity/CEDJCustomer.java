/*
 * Customer record whose fields all hold strings copied from JSON keys of the same name;
 * initWithJson reads eleven keys in turn, and a missing key leaves that field unchanged, null on a
 * new instance.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJCustomer extends CEDJBase {
	public String id;
	public String user_id;
	public String customer_name;
	public String mobile;
	public String create_time;
	public String company_id;
	public String address;
	public String lat;
	public String lng;
	public String price_template_id;
	public String price_template_name;

	@Override
	public void initWithJson(JSONObject json) throws JSONException, MalformedURLException, ParseException {
		// sKey only carries the current key name; each has() check keeps an absent key from
		// reaching getString, which would throw JSONException.
		String sKey = "";
		
		sKey = "id";
		if (json.has(sKey)) this.id = json.getString(sKey);
		
		sKey = "user_id";
		if (json.has(sKey)) this.user_id = json.getString(sKey);
		
		sKey = "customer_name";
		if (json.has(sKey)) this.customer_name = json.getString(sKey);
		
		sKey = "mobile";
		if (json.has(sKey)) this.mobile = json.getString(sKey);
		
		sKey = "create_time";
		if (json.has(sKey)) this.create_time = json.getString(sKey);
		
		sKey = "company_id";
		if (json.has(sKey)) this.company_id = json.getString(sKey);
		
		sKey = "address";
		if (json.has(sKey)) this.address = json.getString(sKey);
		
		// lat and lng stay as text; nothing here converts them to numbers or checks that they are
		// numeric.
		sKey = "lat";
		if (json.has(sKey)) this.lat = json.getString(sKey);
		
		sKey = "lng";
		if (json.has(sKey)) this.lng = json.getString(sKey);
		
		sKey = "price_template_id";
		if (json.has(sKey)) this.price_template_id = json.getString(sKey);
		
		sKey = "price_template_name";
		if (json.has(sKey)) this.price_template_name = json.getString(sKey);
	}
}
