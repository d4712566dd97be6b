/*
 * Holds one start-fare tier as four strings, filled by initWithJson from the keys time, price,
 * qbcost and qbstep. The constructor sets all four to empty, so a missing key leaves an empty
 * string rather than null.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJQibu extends CEDJBase
{
	private static final long serialVersionUID = 2L;
	// 起步时间：上车后X公里
	public String mQbTime = null;
	// 起步价：最低消费价格
	public String mQbPrice = null;
	public String mQbCost = "";// 次日费用
	public String mQbStep = "";// 次日公里
	/**
	 * 构造函数
	 */
	public CEDJQibu()
	{
		mQbTime = "";
		mQbPrice = "";
		mQbCost = "";
		mQbStep = "";
	}
	/**
	 * 从json数据初始化
	 * @param jsonObject
	 * @throws MalformedURLException
	 * @throws JSONException
	 * @throws ParseException 
	 */
	public void initWithJson(JSONObject jsonObject) throws JSONException, MalformedURLException, ParseException
	{
		// Each key overwrites only its own field, so calling initWithJson again with fewer keys
		// keeps the values it does not mention.
		if (jsonObject.has("time"))
		{
			mQbTime = jsonObject.getString("time");
		}
		if (jsonObject.has("price"))
		{
			mQbPrice = jsonObject.getString("price");
		}
		if (jsonObject.has("qbcost"))
		{
			mQbCost = jsonObject.getString("qbcost");// 次日费用：上车后X公里开始按照YY价格计算
		}
		
		if (jsonObject.has("qbstep"))
		{
			mQbStep = jsonObject.getString("qbstep");// 次日公里：司机上班后的半个小时后开始计算公里数，总公里大于X则开始计费
		}
	}
}
