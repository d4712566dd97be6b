/*
 * Holds one order record as public fields and fills them from a server JSON object. All parsing
 * happens in initWithJson, which walks the keys one by one. Most keys are copied only when
 * present, so a second call on the same instance lays new values over old ones. The optString and
 * optLong reads near the end are different: they reset their fields to "" or 0 whenever the key is
 * absent. Some keys feed two fields and some fields are written by two keys, so the order of the
 * blocks decides which value wins.
 */
package com.gartetia.taxi.core.djentity;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJOrder extends CEDJBase {
	/**
	 * Java serialization checks this value, so changing it stops instances written with the old
	 * value from being read back.
	 */
	private static final long serialVersionUID = 3L;

	public int mID = 0;
	public String order_id = "";
	public String mNO = null;
	public double mPricePlus = 0;
	public double mTimePlus = 0;
	public long mCreateTime = 0;// 订单提交时间
	public long mOrderTime = 0;// 预定时间
	public long mCallTime = 0;// 呼叫时间
	public int mToNum = 0;// 当前排在第几位
	public String mOrderStatus;
	public String mStatus_name;
	public String mTripStatus;
	public String mPayDesc = "";
	public int reward = 0; // 奖励积分数
	public String mUsername = null;
	public String mPlateNo = null;
	public String mMobile = null;
	public String mStartLoc = "";
	public String mEndLoc = "";
	public String mOrderFrom = "";
	public double mDiscount = 0;
	public String mDiscountDesc = "";
	public String mDiscountDesc2 = "";
	/**
	 * The constructor sets this to 30; initWithJson replaces it only when "countdown" is a
	 * non-empty string.
	 */
	public int mCountdown = 0;
	public int mNeed_paymoney = 0;
	public double mBudget = 0;
	public int mCoupon;
	public boolean can_cancel;
	public String baoxian;
	public String result_url;
	public String car_type = "";
	public String trans_type = "";
	/**
	 * Stays Drunk unless a non-empty "type" key is parsed; unknown type strings also map to Drunk.
	 */
	public OrderType order_type = OrderType.Drunk;
	// long-------------------------------------------------------start
	public double r_lat = 0;// 纬度（起点）
	public double r_lng = 0;// 经度（起点）
	public long start_time = 0;// 出发时间
	public long end_time = 0;// 到达时间
	public double r_distance = 0;// 距离
	public int mPickup = 0;
	// long----------------------------------------------------------end

	// hot----------------------------------------------------start
	public String mDistanceLimit = "";
	public String mTitle = "";
	public String mPosition = "";
	public int mVip = 0;
	// hot----------------------------------------------------end

	// TaxiOrder--------------------------------------------------start
	public String mType = "";
	public String mCarType = "";
	public String mTransType = "";
	public String mCancelComment = "";
	public String mTaxiComment = "";
	public String mDuration = "";
	public long mTaxiTime = 0;
	public long mStartTime = 0;
	public long mEndTime = 0;
	public double mDistance = 0;
	public double mStartMeter = 0;
	public double mEndMeter = 0;
	public double mCountOrigin = 0;
	public double mOrigin = 0;
	public double mFeeWait = 0;
	public double mFeeDJ = 0;
	public String mChatGroup = "";
	public String mClientAgent = "";
	// TaxiOrder--------------------------------------------------end

	public int mUseCoupon = 0;// >0 使用，0 未使用
	/**
	 * Starts as an empty list, not null; initWithJson replaces the whole list when "imgs" is
	 * present.
	 */
	public ArrayList<String> imgL = new ArrayList<String>();
	public String push_type;

	public String dj_mobile = ""; // 代驾电话
	public String sh_yongjin;// 酒店代客代驾可分得佣金
	public int min_yongjin;// 拆单子最低佣金
	public int yongjin;// 佣金

	public String create_from; // 订单产生点
	public int taxi_num; // 排队的前面几位
	public String create_from_name; // 订单产生点名称

	public String type_name = "";// 类型描述 代驾 或 出租

	public String topos = "";
	public double topos_lat = 0;
	public double topos_lng = 0;
	public String dd_name = "";
	public String dd_phone = "";
	public String password = "";
	public String comment = "";
	public boolean jump_togo = false;

	public long order_start;// 报单开始时间
	public String count_origin; // 实际里程里程
	public String order_tonum = "";// 排队费
	public int one_origin;// 快速叫车起步费

	// 快享单 快车单接口 （酒店，运营中心）
	public CECar ceCar = new CECar();
	public String flight_detail = "";// 航班详情
	// 前台展示的航班详情
	public String flight_detail_link = "";
	public String YMD = "";
	/**
	 * Set to true when create_from equals "UNION"; initWithJson never sets it back to false.
	 */
	public boolean isLm = false;
	/**
	 * Stays null until a parse meets "group_users" (or "group_admin" for groupAdmin), so callers
	 * must check for null before iterating.
	 */
	public ArrayList<GroupInfo> groupUsers;
	public ArrayList<GroupInfo> groupAdmin;
	public String service_fee = ""; // 拖车费用
	public String income;
	public String baodan_no;// 报单订单号
	public boolean pay = false; // false 未付款 true 已付款
	public String flight_no = ""; // 去接机界面 航班号
	public String flight_date = ""; // 去接机界面 航班日期
	public String trans_no = ""; // 去接机界面 车次号
	public String status_name = ""; // 状态
	public String park_time = ""; // 排队停留时间 停车场快享单界面 （洗车）
	public String park_type = ""; // 类型（洗车） 停车场快享单界面
	public String actual_time = "";// 排队实际时间
	public String id = "";// 分享---大分销用
	public long order_end_time; // 结束时间
	public String discount = "";
	public String deposit = "";

	/**
	 * A name and mobile pair, used for entries in both groupAdmin and groupUsers.
	 */
	public static class GroupInfo implements Serializable, Cloneable {
		private static final long serialVersionUID = 4L;
		public String name;
		public String mobile;

	}

	public CEDJOrder() {
		super();
		// Default countdown that stays in place when the JSON has no usable "countdown" value.
		mCountdown = 30;
	}

	/**
	 * Copies values from jobj into this order. A present key with the wrong type for its getInt,
	 * getBoolean or getJSONObject call throws JSONException. A non-empty string that will not
	 * parse throws NumberFormatException, except for reward, the yongjin percentage and
	 * one_origin, which swallow parse errors. Fields assigned before a failure keep their new
	 * values.
	 */
	public void initWithJson(JSONObject jobj) throws JSONException,
			MalformedURLException, ParseException {
		JSONArray ja;

		// Each has((str_key = ...)) assigns the key and tests it in one step, so the get call that
		// follows reads the same key.
		String str_key, str_value;

		if (jobj.has((str_key = "id"))) {
			mID = jobj.getInt(str_key);
		}
		if (jobj.has((str_key = "baoxian"))) {
			baoxian = jobj.getString(str_key);
		}
		// isNull rules out JSON null; a non-numeric value is ignored and reward keeps its previous
		// value.
		if (jobj.has((str_key = "reward")) && !jobj.isNull(str_key)) {
			str_value = jobj.getString(str_key);
			try {
				reward = Integer.parseInt(str_value);
			} catch (Exception e) {

			}
		}
		if (jobj.has((str_key = "sh_yongjin"))) {
			sh_yongjin = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "min_yongjin"))) {
			min_yongjin = jobj.getInt(str_key);
		}
		// optString returns an empty string when the key is absent, so order_id is reset on every
		// call.
		order_id = jobj.optString("order_id");
		if (jobj.has((str_key = "count_origin"))) {
			count_origin = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "push_type"))) {
			push_type = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "can_cancel"))) {
			can_cancel = jobj.getBoolean(str_key);
		}
		if (jobj.has((str_key = "service_fee"))) {
			service_fee = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "baodan_no"))) {
			baodan_no = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "result_url"))) {
			result_url = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "income"))) {
			income = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "order_no"))) {
			mNO = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "priceplus"))) {
			mPricePlus = jobj.getDouble(str_key);
		}
		// An empty string is skipped so the previous value survives; non-empty text that is not a
		// number throws.
		if (jobj.has((str_key = "timeplus"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mTimePlus = Double.parseDouble(str_value);
		}
		if (jobj.has((str_key = "time"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mCreateTime = Integer.parseInt(str_value);
		}
		if (jobj.has((str_key = "calltime"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mCallTime = Long.parseLong(str_value);
		}
		if (jobj.has((str_key = "tonum"))) {
			mToNum = jobj.getInt(str_key);
		}
		if (jobj.has((str_key = "status"))) {
			mOrderStatus = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "countdown"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mCountdown = Integer.parseInt(str_value);
		}
		if (jobj.has((str_key = "create_from"))) {
			mOrderFrom = jobj.getString(str_key);
		}
		// Checked straight after create_from; the order_from blocks below may overwrite
		// mOrderFrom, but isLm keeps the create_from result.
		if ("UNION".equals(mOrderFrom)) {
			isLm = true;
		}

		if (jobj.has((str_key = "phone"))) {
			mMobile = jobj.getString(str_key);
		}
		// When both "phone" and "mobile" are present, mobile wins because it is read second.
		if (jobj.has((str_key = "mobile"))) {
			mMobile = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "startloc"))) {
			mStartLoc = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "endloc"))) {
			mEndLoc = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "name"))) {
			mUsername = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "plateno"))) {
			mPlateNo = jobj.getString(str_key);
		}
		// Overrides the value that create_from put into mOrderFrom.
		if (jobj.has((str_key = "order_from"))) {
			mOrderFrom = jobj.getString(str_key);
		}

		if (jobj.has((str_key = "order_from"))) {
			mOrderFrom = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "discount_desc"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mDiscountDesc = str_value;
		}
		// 从优惠描述中解析佣金百分比
		int sta = mDiscountDesc.indexOf("佣金");
		// Example: for "佣金15%", sta is 0, end is 4 and substring(2, 4) is "15", so yongjin becomes
		// 15. If no % follows the marker, end is -1, substring throws, the exception is caught and
		// yongjin keeps its value. When "discount_desc" is absent, mDiscountDesc still holds the
		// value from an earlier call or its default.
		if (sta >= 0) {
			int end = mDiscountDesc.indexOf("%", sta);
			try {
				yongjin = Integer.parseInt(mDiscountDesc.substring(sta
						+ "佣金".length(), end));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An explicit "yongjin" key takes precedence over the percentage parsed from the
		// description.
		if (jobj.has("yongjin")) {
			yongjin = jobj.optInt("yongjin");
		}
		if (jobj.has((str_key = "discount_desc2"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mDiscountDesc2 = str_value;
		}

		// Parsed as a float and widened to double; the raw string is also stored in the discount
		// field at the end of the method.
		if (jobj.has((str_key = "discount"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mDiscount = Float.parseFloat(str_value);
		}
		// Matching ignores case, and any other non-empty value maps to Drunk; in both cases mType
		// keeps the raw text. An empty or absent type leaves order_type and mType as they were.
		if (jobj.has((str_key = "type"))) {
			str_value = jobj.getString(str_key);
			if (!(str_value == null || str_value.length() == 0)) {
				if (str_value.equalsIgnoreCase("rdrunk")) {
					this.order_type = OrderType.RDrunk;
				} else if (str_value.equalsIgnoreCase("business")) {
					this.order_type = OrderType.Business;
				} else if (str_value.equalsIgnoreCase("training")) {
					this.order_type = OrderType.Training;
				} else if (str_value.equalsIgnoreCase("long")) {
					this.order_type = OrderType.Long;
				} else if (str_value.equalsIgnoreCase("baoche")) {
					this.order_type = OrderType.Baoche;
				} else if (str_value.equalsIgnoreCase("zhisong")) {
					this.order_type = OrderType.ZhiSong;
				} else if (str_value.equalsIgnoreCase("parking")) {
					this.order_type = OrderType.Parking;
				} else if (str_value.equalsIgnoreCase("pickup")) {
					this.order_type = OrderType.Pickup;
				} else {
					this.order_type = OrderType.Drunk;
				}

				// 快享单----------------------------start
				mType = str_value;
				// 快享单----------------------------end
			}
		}
		// Written to both car_type and mCarType so the two fields hold the same value; trans_type
		// and mTransType below work the same way.
		if (jobj.has((str_key = "car_type"))) {
			str_value = jobj.getString(str_key);
			if (!(str_value == null || str_value.length() == 0)) {
				this.car_type = str_value;
				mCarType = str_value;
			}
		}
		if (jobj.has((str_key = "trans_type"))) {
			str_value = jobj.getString(str_key);
			if (!(str_value == null || str_value.length() == 0)) {
				this.trans_type = str_value;
				mTransType = str_value;
			}
		}
		if (jobj.has((str_key = "position"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mPosition = str_value;
		}
		// isNull skips a JSON null so it is never passed to parseDouble; an empty string also
		// leaves r_lat unchanged.
		if (jobj.has((str_key = "latitude"))) {
			if (!(jobj.isNull(str_key)) // 判断JSON中的null字段，避免异常
			) {
				str_value = jobj.getString(str_key);
				if (str_value != null && str_value.length() != 0)
					r_lat = Double.parseDouble(str_value);
			}
		}
		if (jobj.has((str_key = "longitude"))) {
			if (!(jobj.isNull(str_key)) // 判断JSON中的null字段，避免异常
			) {
				str_value = jobj.getString(str_key);
				if (str_value != null && str_value.length() != 0)
					r_lng = Double.parseDouble(str_value);
			}
		}
		if (jobj.has((str_key = "taxitime"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mTaxiTime = Long.parseLong(str_value);
		}
		// start_time and mStartTime are kept equal; end_time and mEndTime below are handled the
		// same way.
		if (jobj.has((str_key = "start_time"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0) {
				start_time = Long.parseLong(str_value);
				mStartTime = start_time;
			}
		}
		if (jobj.has((str_key = "end_time"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0) {
				end_time = Long.parseLong(str_value);
				mEndTime = end_time;
			}
		}
		if (jobj.has((str_key = "order_time"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0) {
				mOrderTime = Long.parseLong(str_value);
			}
		}

		// Read after "order_time", so "ordertime" wins when both keys are present.
		if (jobj.has((str_key = "ordertime"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() > 0)
				mOrderTime = Integer.parseInt(str_value);
		}
		if (jobj.has((str_key = "budget"))) {
			if (!(jobj.isNull(str_key))) {
				str_value = jobj.getString(str_key);
				if (str_value != null && str_value.length() != 0) {
					mBudget = Double.parseDouble(str_value);
				}
			}
		}
		// Unlike most fields, distance_limit and title are reset to an empty string when their key
		// is absent.
		if (jobj.has((str_key = "distance_limit"))) {
			mDistanceLimit = jobj.getString(str_key);
		} else {
			mDistanceLimit = "";
		}
		if (jobj.has((str_key = "title"))) {
			mTitle = jobj.getString(str_key);
		} else {
			mTitle = "";
		}
		if (jobj.has((str_key = "vip"))) {
			if (!(jobj.isNull(str_key))) {
				str_value = jobj.getString(str_key);
				if (str_value != null && str_value.length() != 0) {
					mVip = Integer.parseInt(str_value);
				}
			}
		}
		if (jobj.has((str_key = "cancel_comment"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mCancelComment = str_value;
		}
		if (jobj.has((str_key = "taxi_comment"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mTaxiComment = str_value;
		}
		if (jobj.has((str_key = "duration"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mDuration = str_value;
		}

		if (jobj.has((str_key = "distance"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mDistance = Double.parseDouble(str_value);
		}
		if (jobj.has((str_key = "startmeter"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mStartMeter = Double.parseDouble(str_value);
		}
		if (jobj.has((str_key = "endmeter"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mEndMeter = Double.parseDouble(str_value);
		}
		// Same key as the earlier count_origin block: that block kept the raw text, and this one
		// parses it into a number.
		if (jobj.has((str_key = "count_origin"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mCountOrigin = Double.parseDouble(str_value);
		}

		if (jobj.has((str_key = "djfee"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mFeeDJ = Double.parseDouble(str_value);
		}
		if (jobj.has((str_key = "feewait"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mFeeWait = Double.parseDouble(str_value);
		}
		if (jobj.has((str_key = "origin"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mOrigin = Double.parseDouble(str_value);
		}

		if (jobj.has((str_key = "pickup"))) {
			str_value = jobj.getString(str_key);
			if (str_value != null && str_value.length() != 0)
				mPickup = Integer.parseInt(str_value);
		}

		if (jobj.has((str_key = "chat_group"))) {
			mChatGroup = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "YMD"))) {
			YMD = jobj.getString(str_key);
		}

		if (jobj.has((str_key = "use_coupon"))) {
			mUseCoupon = jobj.getInt(str_key);
		}
		if (jobj.has((str_key = "need_paymoney"))) {
			mNeed_paymoney = jobj.getInt(str_key);
		}
		if (jobj.has((str_key = "client_agent"))) {
			mClientAgent = jobj.getString(str_key);
		}
		// "group_admin" is a single object, wrapped here as a one-element list; it must contain
		// both name and mobile, or getString throws.
		if (jobj.has("group_admin")) {
			JSONObject ja2 = jobj.getJSONObject("group_admin");

			groupAdmin = new ArrayList<GroupInfo>();
			GroupInfo ge = new GroupInfo();
			ge.name = ja2.getString("name");
			ge.mobile = ja2.getString("mobile");
			groupAdmin.add(ge);
		}
		// Each call that finds "group_users" builds a fresh list; without the key, the previous
		// list (or null) remains.
		if (jobj.has("group_users")) {
			ja = jobj.getJSONArray("group_users");

			groupUsers = new ArrayList<GroupInfo>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject j2 = ja.getJSONObject(i);

				GroupInfo ue = new GroupInfo();
				ue.name = j2.getString("name");
				ue.mobile = j2.getString("mobile");
				groupUsers.add(ue);
			}
		}

		if (jobj.has((str_key = "trip_status"))) {
			mTripStatus = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "pay_desc"))) {
			mPayDesc = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "coupon"))) {
			mCoupon = jobj.getInt(str_key);
		}
		if (jobj.has("imgs")) {
			ja = jobj.getJSONArray("imgs");
			imgL = new ArrayList<String>();
			for (int i = 0; i < ja.length(); i++) {
				imgL.add(ja.getString(i));
			}
		}
		// Same key that first filled mOrderFrom; create_from keeps this value even when
		// "order_from" has since overwritten mOrderFrom.
		if (jobj.has((str_key = "create_from"))) {
			create_from = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "create_from_name"))) {
			create_from_name = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "taxi_num"))) {
			taxi_num = jobj.getInt(str_key);
		}
		if (jobj.has((str_key = "dj_mobile"))) {
			dj_mobile = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "type_name"))) {
			type_name = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "topos"))) {
			topos = jobj.getString(str_key);
		}

		if (jobj.has((str_key = "topos_lat"))) {
			if (!(jobj.isNull(str_key)) // 判断JSON中的null字段，避免异常
			) {
				str_value = jobj.getString(str_key);
				if (str_value != null && str_value.length() != 0)
					topos_lat = Double.parseDouble(str_value);
			}
		}
		if (jobj.has((str_key = "topos_lng"))) {
			if (!(jobj.isNull(str_key))) {
				str_value = jobj.getString(str_key);
				if (str_value != null && str_value.length() != 0)
					topos_lng = Double.parseDouble(str_value);
			}
		}
		if (jobj.has((str_key = "dd_name"))) {
			dd_name = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "dd_phone"))) {
			dd_phone = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "password"))) {
			password = jobj.getString(str_key);
		}
		if (jobj.has((str_key = "comment"))) {
			comment = jobj.getString(str_key);
		}
		// optBoolean returns false when the value is neither a boolean nor a "true"/"false"
		// string.
		if (jobj.has((str_key = "jump_togo"))) {
			jump_togo = jobj.optBoolean(str_key);
		}
		if (jobj.has((str_key = "pay"))) {
			pay = jobj.optBoolean(str_key);
		}
		// optJSONObject returns null for a value that is not an object, and then ceCar is left
		// untouched.
		if (jobj.has("car")) {
			JSONObject cdo = jobj.optJSONObject("car");
			if (cdo != null) {
				ceCar.car_name = cdo.optString("car_name");
				ceCar.color = cdo.optString("color");
			}

		}
		// From here on the opt reads run without a has() check, so an absent key resets the field
		// to "" or 0 instead of keeping its earlier value.
		order_tonum = jobj.optString("order_tonum");
		order_start = jobj.optLong("order_start");
		flight_detail = jobj.optString("flight_detail");
		flight_detail_link = jobj.optString("flight_detail_link");
		// Parsed from its string form; a non-integer value is logged and one_origin keeps its
		// previous value.
		if (jobj.has("one_origin")) {
			try {
				one_origin = Integer.valueOf(jobj.optString("one_origin"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		flight_no = jobj.optString("flight_no");
		flight_date = jobj.optString("flight_date");
		trans_no = jobj.optString("trans_no");
		status_name = jobj.optString("status_name");
		park_time = jobj.optString("park_time");
		park_type = jobj.optString("park_type");
		actual_time = jobj.optString("actual_time");
		// Same "id" key as mID: mID holds it as an int via getInt, and this field keeps it as
		// text.
		id = jobj.optString("id");
		order_end_time = jobj.optLong("order_end_time");
		discount = jobj.optString("discount");
		deposit = jobj.optString("deposit");
	}
}
