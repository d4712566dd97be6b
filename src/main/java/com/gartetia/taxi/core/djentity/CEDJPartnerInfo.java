/*
 * Holds a partner's rating, order and income figures, all read by initWithJson from the nested
 * "info" object of the given JSON. Percentages and money amounts stay as text exactly as sent;
 * only the evaluation count and the level are numeric.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartnerInfo extends CEDJBase
{
	private static final long serialVersionUID = 3L;

	public int total_evalutes;// 总评价数
	public String good_evalute_percent;// 好评率(e.g:98%)
	public String ontime_order;// 准时到达率 (e.g : 99.3%)
	public String cancel_order;// 取消率(e.g : 99.3%)
	public String speed;// 接单速度(e.g : 99.3%)
	public String total_orders;// 总订单量,不包含去掉的订单(e.g:1)
	public String month_income;// 本月收入(e.g:0.00)
	public String today_income;// 今日收入(e.g:0.00)
	public String total_income;// 总收入(e.g:0.00)
	public double level;// 司机等级 5:表示1级
	public String total_online;// 在线总时长

	/**
	 * 从json数据初始化
	 * 
	 * @param jsonObject
	 * @throws MalformedURLException
	 * @throws JSONException
	 * @throws ParseException
	 */
	public void initWithJson(JSONObject jsonObject) throws JSONException, MalformedURLException,
			ParseException {
		// getJSONObject throws JSONException when "info" is absent or not an object, so no field
		// is changed in that case; inside it every key is optional.
		JSONObject rt_jo = jsonObject.getJSONObject("info");
		// optInt gives 0 and optString gives an empty string for a missing key, so absent fields
		// overwrite earlier values with these defaults.
		total_evalutes = rt_jo.optInt("total_evalutes");
		good_evalute_percent = rt_jo.optString("good_evalute_percent");
		ontime_order = rt_jo.optString("ontime_order");
		cancel_order = rt_jo.optString("cancel_order");
		speed = rt_jo.optString("speed");
		total_orders = rt_jo.optString("total_orders");
		month_income = rt_jo.optString("month_income");
		today_income = rt_jo.optString("today_income");
		total_income = rt_jo.optString("total_income");
		// optDouble yields NaN, not 0, when "level" is missing or not numeric.
		level = rt_jo.optDouble("level");
		total_online = rt_jo.optString("total_online");
	}


}
