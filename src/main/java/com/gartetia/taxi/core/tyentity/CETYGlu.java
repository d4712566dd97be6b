/*
 * Fills one reading from a JSON object: an id, a numeric value, a time and a type. Each field is
 * copied only when its key is present, so absent keys keep the defaults declared below, and
 * getType_obj maps the type string to the enum.
 */
package com.gartetia.taxi.core.tyentity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CETYGlu implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static enum TXGluType {
		GT_KONGFU,
		GT_CANHOU
	};

	public int mID = 0;
	public double mGluValue = 0;
	public Date mGluTime = null;
	public TXGluType mGluType;
	
	public void initWithJson(JSONObject json) throws JSONException,MalformedURLException,ParseException {
		String str_key = "id";
		if(json.has(str_key)) {
			mID = json.getInt(str_key);
		}		
		
		str_key = "glu";
		if(json.has(str_key)) {
			String str_glu = json.getString(str_key);
			// An empty string is skipped, which leaves mGluValue at 0.
			if(str_glu.length() > 0) {
				mGluValue = json.getDouble(str_key);
			}
		}
		
		str_key = "time";
		if(json.has(str_key)) {
			long lDate = json.getLong(str_key);
			// The value is read as seconds and scaled to milliseconds, so 1500 becomes 1500000 ms.
			mGluTime = new Date(lDate * 1000);
		}
		
		str_key = "type";
		String str_type = null;
		if(json.has(str_key)) {		
			str_type = json.getString(str_key);
		}
		
		mGluType = getType_obj(str_type);
	}
	
	/**
	 * Only null and "1" (case ignored) give GT_KONGFU; any other string, including an empty one,
	 * gives GT_CANHOU.
	 */
	public static TXGluType getType_obj(String a_status)
	{
		TXGluType glu_status = TXGluType.GT_KONGFU;

		if (a_status != null) {

			if(a_status.equalsIgnoreCase("1")) {				
				glu_status = TXGluType.GT_KONGFU;
			}else {
				glu_status = TXGluType.GT_CANHOU;
			}			
		}
		
		return glu_status;
	}
}
