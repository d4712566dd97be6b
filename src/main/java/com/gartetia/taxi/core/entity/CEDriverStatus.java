/*
 * Tracks a driver's working state along with an online-time counter and a count named ungrab_num,
 * and converts the state between enum values and the server's strings. The two static helpers are
 * inverses for the three known states. initWithJson reads the JSON and routes the status string
 * through setDriverStatus(String).
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDriverStatus  implements Serializable {
	public enum DriverStatus {
		DS_NOTKNOWN, 
		DS_ONLINE, 
		DS_OFFLINE,
		DS_WORKING
	}
	
	private static final long serialVersionUID = 1L;
	public static final String NOTKNOWN = "";
	public static final String ONLINE = "ONLINE";
	public static final String OFFLINE = "OFFLINE";
	public static final String WORKING = "WORKING";
		
	private CEDriverStatus.DriverStatus mDriverStatus;
	public int mOnlineTime;
	public int ungrab_num;
	
	/**
	 * Returns an empty string for DS_NOTKNOWN or null; for example DS_WORKING gives "WORKING".
	 */
	public static String getStatus_string(DriverStatus status)
	{
		String state = "";
		if (status == DriverStatus.DS_ONLINE) {
			state = CEDriverStatus.ONLINE;
		}else if (status == DriverStatus.DS_OFFLINE) {
			state = CEDriverStatus.OFFLINE;
		}else if (status == DriverStatus.DS_WORKING) {
			state = CEDriverStatus.WORKING;
		}
		return state;
	}
	
	/**
	 * value must not be null, because equalsIgnoreCase is called on it. Any string that matches
	 * none of the three names, ignoring case, gives DS_NOTKNOWN.
	 */
	public static DriverStatus getStatus_data(String value)
	{
		if (value.equalsIgnoreCase(ONLINE)) {
			return DriverStatus.DS_ONLINE;
		}else if (value.equalsIgnoreCase(OFFLINE)) {
			return DriverStatus.DS_OFFLINE;
		}else if (value.equalsIgnoreCase(WORKING)) {
			return DriverStatus.DS_WORKING;
		}else {
			return DriverStatus.DS_NOTKNOWN;
		}
	}
	
	
	
	public CEDriverStatus() {
		setDriverStatus(DriverStatus.DS_NOTKNOWN);
		mOnlineTime = 0;
	}
	
	public DriverStatus getDriverStatus() {
		return mDriverStatus;
	}

	public void setDriverStatus(DriverStatus ds) {
		this.mDriverStatus = ds;
	}
	
	/**
	 * Goes through getStatus_data, so a null string throws NullPointerException.
	 */
	public void setDriverStatus(String ds) {
		this.mDriverStatus = getStatus_data(ds);
	}

	public void initWithJson(JSONObject jsonObject)
			throws JSONException, MalformedURLException, ParseException {
		// ot is read as a string and parsed; a non-integer value throws NumberFormatException.
		String str = null;
		if (jsonObject.has("ot"))	//online time
		{
			str = jsonObject.getString("ot");
		}
		if (str != null && str.length() > 0) {
			mOnlineTime = Integer.valueOf(str).intValue();
		}
		if (jsonObject.has("status"))	//当前状态
		{			
			this.setDriverStatus(jsonObject.getString("status"));
		}
		// Read after status, so when both keys are present partner_status wins.
		if (jsonObject.has("partner_status"))	//当前状态
		{			
			this.setDriverStatus(jsonObject.getString("partner_status"));
		}
		// optInt gives 0 when the key is missing or not numeric.
		ungrab_num = jsonObject.optInt("ungrab_num");
	}
}
