/*
 * Holds a user account's profile: ids, contact and token, order counts, balance and score, home
 * and work addresses with coordinates, messaging login and company details. The constructor sets
 * defaults, and initWithJson overwrites a field only when its key is present, except for the last
 * five fields. Numeric values arrive as text and are parsed, so non-numeric text throws
 * NumberFormatException and stops the remaining keys from being read.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJUser extends CEDJBase {
	private static final long serialVersionUID = 2L;

	// 账号
	public int mID = 0;// 账号id
	public String mMobile = "";// 账号
	/**
	 * Unlike most fields, these two have no default and stay null until their keys appear.
	 */
	public String parking_id;
	public String template_id;
	/**
	 * Filled from the JSON key "uid", not "token".
	 */
	public String mToken = "";// token
	public int mOrderTotal = 0;// 总订单量
	public int mOrderShow = 0;// 报单的订单量
	public int mOrderNoshow = 0;// 抢单的订单量
	public String mInviteCode = "";// 邀请码
	public String avatar;
	public String fanli_type;// 邀请方式 0:邀请好友注册抢单后发优惠券 1:分享专车发优惠券 2:邀请好友注册抢单后既发优惠券也发红包
	public String recommender;

	public double mBalance = 0;// 账户余额
	public long mScore = 0;// 账户司机积分
	public int mCouponNum = 0;
	public String mGender = "1";// 用户性别 1:男 2:女
	public String mName = "";// 用户名字
	public String mAddress = "";// 常驻地址-标准地址
	public double mAddressLat = 0.0;// 常驻地址-纬度
	public double mAddressLng = 0.0;// 常驻地址-经度

	public String mWorkAddress = "";// 常驻地址-非标准可以手动输入
	public double mWorkAddressLat = 0.0;// 工作地址-纬度
	public double mWorkAddressLng = 0.0;// 工作地址-经度

	public String mImUser = null;// 环信用户名
	public String mImPwd = null;// 环信密码
	public String sub_mobile;

	public String is_parking_manage;
	public String audit_status;// 0:待审核，1：认证中，2：审核失败，3：注册成功,9:抢单成功
	public String check_audit_status;

	public String daijia_type;
	public String company;
	public String id_card;
	public String create_from;
	public String company_id;
	public int max_num;
	public String max_yongjin;


	public CEDJUser() {
		mID = 0;
		mMobile = "";
		mToken = "";
		mOrderTotal = 0;
		mOrderShow = 0;
		mOrderNoshow = 0;
		mInviteCode = "";
		mBalance = 0;
		mScore = 0;

		mCouponNum = 0;
		mGender = "1";
		mName = "";
		mAddress = "";
		mAddressLat = 0.0f;
		mAddressLng = 0.0f;

		mWorkAddress = "";
		mWorkAddressLat = 0.0f;
		mWorkAddressLng = 0.0f;

		sub_mobile = "";

		avatar = "";
		daijia_type = "";
		company = "";
		id_card = "";
		company_id = "";
		
		max_yongjin = "";
		recommender = "";
	}

	/**
	 * 从json数据初始化
	 * 
	 * @param jsonObject
	 * @throws MalformedURLException
	 * @throws JSONException
	 * @throws ParseException
	 */
	public void initWithJson(JSONObject jsonObject) throws JSONException,
			MalformedURLException, ParseException {
		// strTemp is reused across many keys; each later parse reassigns it inside its own has()
		// block, so no stale value carries over.
		String strTemp = null;

		// ID
		if (jsonObject.has("id")) {
			// The id comes from the first key present among id, user_id and userid, so id wins
			// when several appear.
			strTemp = jsonObject.getString("id");
		} else if (jsonObject.has("user_id")) {
			strTemp = jsonObject.getString("user_id");
		} else if (jsonObject.has("userid")) {
			strTemp = jsonObject.getString("userid");
		}
		if (strTemp != null && strTemp.length() > 0) {
			// Integer.valueOf throws NumberFormatException for text such as "12a" or a value
			// beyond int range.
			mID = Integer.valueOf(strTemp);
		}

		if (jsonObject.has("mobile")) {
			mMobile = jsonObject.getString("mobile");
		}

		
		if (jsonObject.has("is_parking_manage")) {
			is_parking_manage = jsonObject.getString("is_parking_manage");
		}
		if (jsonObject.has("check_audit_status")) {
			check_audit_status = jsonObject.getString("check_audit_status");
		}
		
		if (jsonObject.has("recommender")) {
			recommender = jsonObject.getString("recommender");
		}

		if (jsonObject.has("sub_mobile")) {
			sub_mobile = jsonObject.getString("sub_mobile");
		}

		if (jsonObject.has("uid")) {
			mToken = jsonObject.getString("uid");
		}

		if (jsonObject.has("audit_status")) {
			audit_status = jsonObject.getString("audit_status");
		}

		// Order counts keep their previous values when the key holds an empty string.
		if (jsonObject.has("total")) {
			strTemp = jsonObject.getString("total");
			if (strTemp != null && strTemp.length() > 0) {
				mOrderTotal = Integer.parseInt(strTemp);
			}
		}
		if (jsonObject.has("show")) {
			strTemp = jsonObject.getString("show");
			if (strTemp != null && strTemp.length() > 0) {
				mOrderShow = Integer.parseInt(strTemp);
			}
		}
		if (jsonObject.has("noshow")) {
			strTemp = jsonObject.getString("noshow");
			if (strTemp != null && strTemp.length() > 0) {
				mOrderNoshow = Integer.parseInt(strTemp);
			}
		}

		if (jsonObject.has("invite_code")) {
			mInviteCode = jsonObject.getString("invite_code");
		}
		if (jsonObject.has("fanli_type")) {
			fanli_type = jsonObject.getString("fanli_type");
		}

		if (jsonObject.has("money")) {
			strTemp = jsonObject.getString("money");
			if (strTemp != null && strTemp.length() > 0) {
				mBalance = Double.parseDouble(strTemp);
			}
		}

		if (jsonObject.has("score")) {
			strTemp = jsonObject.getString("score");
			if (strTemp != null && strTemp.length() > 0) {
				// score is parsed as an int and widened to long, so "2147483648" throws even
				// though mScore could hold it.
				mScore = Integer.parseInt(strTemp);
			} else {
				// Unlike the order counters, an empty score resets mScore to 0 instead of keeping
				// the old value.
				mScore = 0;
			}
		}

		if (jsonObject.has("coupons")) {
			// getInt accepts a JSON number or numeric text here; anything else throws
			// JSONException.
			mCouponNum = jsonObject.getInt("coupons");
		}
		if (jsonObject.has("template_id")) {
			template_id = jsonObject.getString("template_id");
		}

		if (jsonObject.has("gender")) {
			mGender = jsonObject.getString("gender");
		}
		if (jsonObject.has("name")) {
			mName = jsonObject.getString("name");
		}

		if (jsonObject.has("address")) {
			mAddress = jsonObject.getString("address");
		}
		
		if (jsonObject.has("create_from")) {
			create_from = jsonObject.getString("create_from");
		}

		if (jsonObject.has("address_lat")) {
			strTemp = jsonObject.getString("address_lat");
			if (strTemp != null && strTemp.length() > 0) {
				mAddressLat = Double.valueOf(strTemp);
			}
		}
		if (jsonObject.has("address_lng")) {
			strTemp = jsonObject.getString("address_lng");
			if (strTemp != null && strTemp.length() > 0) {
				mAddressLng = Double.valueOf(strTemp);
			}
		}

		// The work address text comes from "workaddr", while its coordinates use "workaddress_lat"
		// and "workaddress_lng".
		if (jsonObject.has("workaddr")) {
			mWorkAddress = jsonObject.getString("workaddr");
		}

		if (jsonObject.has("workaddress_lat")) {
			strTemp = jsonObject.getString("workaddress_lat");
			if (strTemp != null && strTemp.length() > 0) {
				mWorkAddressLat = Double.valueOf(strTemp);
			}
		}
		if (jsonObject.has("workaddress_lng")) {
			strTemp = jsonObject.getString("workaddress_lng");
			if (strTemp != null && strTemp.length() > 0) {
				mWorkAddressLng = Double.valueOf(strTemp);
			}
		}

		// mImUser and mImPwd stay null when their keys are absent, so callers must check them
		// before use.
		if (jsonObject.has("im_user")) {
			mImUser = jsonObject.getString("im_user");
		}
		if (jsonObject.has("im_pwd")) {
			mImPwd = jsonObject.getString("im_pwd");
		}
		if (jsonObject.has("parking_id")) {
			parking_id = jsonObject.getString("parking_id");
		}
		// Unlike the has()-guarded fields above, these five are always assigned: a missing key
		// sets them to an empty string, erasing whatever an earlier call stored.
		avatar = jsonObject.optString("avatar");
		daijia_type = jsonObject.optString("daijia_type");
		company = jsonObject.optString("company");
		id_card = jsonObject.optString("id_card");
		company_id = jsonObject.optString("company_id");
	}

}
