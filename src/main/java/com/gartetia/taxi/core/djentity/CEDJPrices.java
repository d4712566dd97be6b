/*
 * Holds one fare template's numeric terms and labels. initWithJson reads each with an opt getter,
 * so a missing key yields 0, false or an empty string instead of an error. The source object is
 * kept in jo.
 */
package com.gartetia.taxi.core.djentity;

import org.json.JSONObject;

public class CEDJPrices {
	// 起步距离
	public int qb_distance;
	// 起步时间（分钟）
	public String qb_time;
	// 起步价格
	public int qb;
	// 超公里公里
	public int distance_plus;
	// 超公里单价
	public int distance_price;
	// 超时阶梯
	public int wait_plus;
	// 超时单价
	public int wait_price;
	// 打折
	public int discount;
	// 优惠券
	public int coupon;
	// 支付金额
	public int pay_money;
	// vip
	public int vip;
	// 是否为一口价
	public int one_origin = 0;
	// 开始计费时间
	public long start_time;

	public boolean is_round = false;
	
	public String plus = "";
	
	public String wait = "";
	
	public String wait_minute = "";
	
	public String name = "";

	public String template_id = "";

	public int yong_jin;

	public JSONObject jo;
	
	public void initWithJson(JSONObject jo) {
		qb_distance = jo.optInt("qb_distance");
		qb_time = jo.optString("qb_time");
		qb = jo.optInt("qb");
		distance_plus = jo.optInt("distance_plus");
		distance_price = jo.optInt("distance_price");
		wait_plus = jo.optInt("wait_plus");
		wait_price = jo.optInt("wait_price");
		// discount and pay_money are read as doubles and truncated toward zero, so 8.5 becomes 8;
		// a missing key gives NaN, which the int cast turns into 0.
		discount = (int) jo.optDouble("discount");
		coupon = jo.optInt("coupon");
		pay_money = (int) jo.optDouble("pay_money");
		vip = jo.optInt("vip");
		one_origin = jo.optInt("one_origin");
		start_time = jo.optLong("start_time");
		is_round = jo.optBoolean("is_round");
		plus = jo.optString("plus");
		wait = jo.optString("wait");
		wait_minute = jo.optString("wait_minute");
		name = jo.optString("name");
		template_id = jo.optString("template_id");
		// The JSON key is "yongjin", without the underscore used in the field name.
		yong_jin = jo.optInt("yongjin");
		// This keeps a reference to the caller's object, not a copy, so later changes to it show
		// here too.
		this.jo = jo;
	}
}
