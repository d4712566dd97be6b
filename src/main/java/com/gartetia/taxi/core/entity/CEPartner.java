/*
 * Holds a partner's account and profile fields parsed from JSON. Strings default to empty and
 * counters to zero. initWithJson overwrites only the keys that are present, and getTitle joins
 * three of the fields into one label.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEPartner implements Serializable {
	private static final long serialVersionUID = 1L;

	public long mID;
	public String mToken;
	public String mPassword;
	public String mAvatar;
	public String mCard;
	public String mName;
	public String mMobile;
	public String mPlateno;
	public String mCertificate;
	public String mCompany;

	public long mOrderNumber;
	/** 鲜花数 */
	public long mFlowerNumber;

	public CEPartner() {
		mID = 0;
		mToken = "";
		mPassword = "";
		mAvatar = "";
		mCard = "";
		mName = "";
		mMobile = "";
		mPlateno = "";
		mCertificate = "";
		mCompany = "";
		mOrderNumber = 0L;
		mFlowerNumber = 0L;
	}

	/**
	 * Joins name, company and plate with hyphens, so "N", "C" and "P" give "N-C-P"; the empty
	 * defaults give "--".
	 */
	public String getTitle() {
		String ret = mName + "-" + mCompany + "-" + mPlateno;
		return ret;
	}

	public void initWithJson(JSONObject jsonObject)
			throws JSONException, MalformedURLException, ParseException {
		// The identifier is taken from the first key present, in the order id, user_id, userid.
		String str = null;
		if (jsonObject.has("id")) {
			str = jsonObject.getString("id");
		} else if (jsonObject.has("user_id")) {
			str = jsonObject.getString("user_id");
		} else if (jsonObject.has("userid")) {
			str = jsonObject.getString("userid");
		}
		if (str != null && str.length() > 0) {
			// mID is a long, but the value is parsed as an int, so it must fit in int range or
			// NumberFormatException is thrown.
			mID = Integer.valueOf(str).intValue();
		}
		if (jsonObject.has("uid")) {
			// The token comes from the "uid" key, not from "id".
			mToken = jsonObject.getString("uid");
		}
		if (jsonObject.has("password")) {
			mPassword = jsonObject.getString("password");
		}
		if (jsonObject.has("avatar")) {
			mAvatar = jsonObject.getString("avatar");
		}
		if (jsonObject.has("card")) {
			mCard = jsonObject.getString("card");
		}
		if (jsonObject.has("mobile")) {
			mMobile = jsonObject.getString("mobile");
		}
		if (jsonObject.has("name")) {
			mName = jsonObject.getString("name");
		}
		if (jsonObject.has("plateno")) {
			mPlateno = jsonObject.getString("plateno");
		}
		if (jsonObject.has("certificate")) {
			mCertificate = jsonObject.getString("certificate");
		}
		if (jsonObject.has("company")) {
			mCompany = jsonObject.getString("company");
		}
		// The counters are parsed the same way as the id; an empty string leaves the previous
		// value.
		if (jsonObject.has("order_number")) {
			str = jsonObject.getString("order_number");
			if (str != null && str.length() > 0) {
				mOrderNumber = Integer.valueOf(str).intValue();
			}
		}
		if (jsonObject.has("flower")) {
			str = jsonObject.getString("flower");
			if (str != null && str.length() > 0) {
				mFlowerNumber = Integer.valueOf(str).intValue();
			}
		}
	}
}
