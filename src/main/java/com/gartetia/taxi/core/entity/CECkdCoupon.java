/*
 * Holds one coupon parsed from a JSON object and maps its text status to an enum. The constructor
 * sets safe defaults, and initWithJson overwrites only the fields whose keys are present, except
 * the status, which it always resets. The three choose flags are set only by the constructor and
 * are left to callers.
 */
package com.gartetia.taxi.core.entity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CECkdCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * getStatus_obj compares a status against these strings ignoring case, so the lowercase
	 * EXPIRED value still matches "EXPIRED".
	 */
	public static final String WAITING = "WAITING";
	public static final String TIMEOUT = "TIMEOUT";
	public static final String USED = "USED";
	public static final String VALID = "VALID";
	public static final String EXPIRED = "expired";
	public static final String NOTKNOWN = "";

	/**
	 * getStatus_obj never returns CS_VALIDALL; only other code can set it.
	 */
	public enum TXCouponStatus {
		CS_NOTKNOWN, 
		CS_WAITING, 
		CS_TIMEOUT, 
		CS_USED, 
		CS_VALID,
		CS_VALIDALL,
		CS_EXPIRED
	}

	public int mID;
	public String mCouponCode;
	public TXCouponStatus mCouponStatus;
	public int mCouponValue;
	public Long mDueTime;
	public Long mConsumeTime;	
	public String mName;
	
	public boolean choosed;
	public boolean chooseDaijia;
	public boolean chooseBoche;
	public String mCategory;

	public CECkdCoupon() {
		mID = 0;
		mCouponCode = "";
		mCouponStatus = TXCouponStatus.CS_NOTKNOWN;
		mCouponValue = 0;
		mDueTime = null;
		mConsumeTime = null;
		mName = "";
		
		choosed = false;
		chooseDaijia = false;
		chooseBoche = false;
		mCategory = "";
	}

	public void initWithJson(JSONObject jsonObject)
			throws JSONException, MalformedURLException, ParseException {
		// The identifier is taken from the first key present, in the order id, coupon_id,
		// couponid.
		String str = null;
		if (jsonObject.has("id")) {
			str = jsonObject.getString("id");
		}else if (jsonObject.has("coupon_id")) {
			str = jsonObject.getString("coupon_id");
		}else if (jsonObject.has("couponid")) {
			str = jsonObject.getString("couponid");
		}
		if (str != null && str.length() > 0) {
			// A value that is not a decimal integer throws NumberFormatException, which leaves the
			// later fields unparsed.
			mID = Integer.valueOf(str).intValue();
		}
		
		
		if (jsonObject.has("price")) {
			mCouponValue = jsonObject.getInt("price");
		}
		if (jsonObject.has("expire_time")) {
			mDueTime = jsonObject.getLong("expire_time");
		}
		if (jsonObject.has("id")) {
			// The code is copied only from "id", so a coupon identified by coupon_id keeps its
			// previous code.
			mCouponCode = jsonObject.getString("id");
		}
		if (jsonObject.has("name")) {
			mName = jsonObject.getString("name");
		}
		if (jsonObject.has("category")) {
			mCategory = jsonObject.getString("category");
		}
		
		str = null;
		if (jsonObject.has("status")) {
			str = jsonObject.getString("status");
		}
		// A missing status passes null, which gives CS_NOTKNOWN, so a repeated call clears any
		// earlier status.
		mCouponStatus = CECkdCoupon.getStatus_obj(str);
		
		try{ // a consume time that is not a number falls back to 0
			if (jsonObject.has("consume_time")) {
				mConsumeTime = jsonObject.getLong("consume_time");
			}
		}catch(Exception e)
		{
			mConsumeTime = 0l;
		}
	}

	/**
	 * Returns CS_NOTKNOWN for null or an unmatched string; for example "used" gives CS_USED and
	 * "Expired" gives CS_EXPIRED.
	 */
	public static TXCouponStatus getStatus_obj(String status) {
		TXCouponStatus coupon_status;
		coupon_status = CECkdCoupon.TXCouponStatus.CS_NOTKNOWN;
		if (status != null) {
			if (status.equalsIgnoreCase(CECkdCoupon.WAITING)) {
				coupon_status = CECkdCoupon.TXCouponStatus.CS_WAITING;
			} else if (status.equalsIgnoreCase(CECkdCoupon.TIMEOUT)) {
				coupon_status = CECkdCoupon.TXCouponStatus.CS_TIMEOUT;
			} else if (status.equalsIgnoreCase(CECkdCoupon.USED)) {
				coupon_status = CECkdCoupon.TXCouponStatus.CS_USED;
			} else if (status.equalsIgnoreCase(CECkdCoupon.VALID)) {
				coupon_status = CECkdCoupon.TXCouponStatus.CS_VALID;
			}else if (status.equalsIgnoreCase(CECkdCoupon.EXPIRED)) {
				coupon_status = CECkdCoupon.TXCouponStatus.CS_EXPIRED;
			}
		}
		return coupon_status;
	}
}
