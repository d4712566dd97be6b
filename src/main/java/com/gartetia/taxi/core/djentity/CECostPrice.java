/*
 * Price breakdown filled from one JSON object: initWithJson reads each known key into its field,
 * parses the nested "nvs" array into CEDJCostPriceNvs items, and reads two last keys with opt
 * defaults. Keys guarded by has() keep their current value when absent, so the string fields stay
 * "" or "0" and the numbers stay 0 on a new instance.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CECostPrice extends CEDJBase {
	private static final long serialVersionUID = 3L;
	
	public int mQb;
	public String mQbValue="";
	public String mQbDistance="";
	public int mWait;
	public int mWaitValue;
	public double mDistance;
	public double mDistanceValue;
	public int mDj;
	public int mOrigin;
	public String mDiscount="0";
	public String mFanli="0";
	public String mOneOrigin="0";
	public double mTotal;
	public int mUseCoupon;
	public int mCoupon;
	public int mTotal_n;
	public ArrayList<CEDJCostPriceNvs> mNvs;
	public String cost_time_desc="";
	public long end_time = 0;
	@Override
	public void initWithJson(JSONObject json) throws JSONException,
			MalformedURLException, ParseException {
		String sKey="";
		sKey="qb";
		if(json.has(sKey)) this.mQb=json.getInt(sKey);
		sKey="qb_value";
		if(json.has(sKey)) this.mQbValue=json.getString(sKey);
		sKey="qb_distance";
		if(json.has(sKey)) this.mQbDistance=json.getString(sKey);
		sKey="wait";
		if(json.has(sKey)) this.mWait=json.getInt(sKey);
		sKey="wait_value";
		if(json.has(sKey)) this.mWaitValue=json.getInt(sKey);
		sKey="distance";
		if(json.has(sKey)) this.mDistance=json.getDouble(sKey);
		sKey="distance_value";
		if(json.has(sKey)) this.mDistanceValue=json.getDouble(sKey);
		sKey="dj";
		if(json.has(sKey)) this.mDj=json.getInt(sKey);
		sKey="origin";
		if(json.has(sKey)) this.mOrigin=json.getInt(sKey);
		sKey="discount";
		if(json.has(sKey)) this.mDiscount=json.getString(sKey);
		sKey="fanli";
		if(json.has(sKey)) this.mFanli=json.getString(sKey);
		sKey="one_origin";
		if(json.has(sKey)) this.mOneOrigin=json.getString(sKey);
		sKey="total";
		if(json.has(sKey)) this.mTotal=json.getDouble(sKey);
		sKey="use_coupon";
		if(json.has(sKey)) this.mUseCoupon=json.getInt(sKey);
		sKey="coupon";
		// Unlike the other numeric keys, whose unreadable values raise JSONException and stop
		// parsing, a coupon value that getInt cannot read is set to 0.
		if(json.has(sKey)) {
			try{
				this.mCoupon=json.getInt(sKey);
			}catch(Exception ex){
				this.mCoupon=0;
			}
		}
		sKey="total_n";
		if(json.has(sKey)) this.mTotal_n=json.getInt(sKey);
		sKey="nvs";
		// A present key always replaces mNvs with a new list, which stays empty when the text is
		// empty; an absent key leaves mNvs null on a new instance. Every array element must be an
		// object, or getJSONObject throws.
		if(json.has(sKey)) {
			this.mNvs = new ArrayList<CEDJCostPriceNvs>();
			String sData=json.getString(sKey);
			if(sData.length()>0) {
				JSONArray data = new JSONArray(sData);
				int cnt = data.length();
				if(cnt>0) {
					for (int i = 0; i < cnt; i++) {
						CEDJCostPriceNvs nvs = new CEDJCostPriceNvs();
						nvs.initWithJson(data.getJSONObject(i));
						this.mNvs.add(nvs);
					}
				}
			}
		}
		// These opt calls run without a has() check: a missing key sets cost_time_desc to "" and
		// end_time to 0, overwriting any earlier value.
		cost_time_desc = json.optString("cost_time_desc");
		end_time = json.optLong("end_time");
	}
}
