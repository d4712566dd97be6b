/*
 * Holds a city's pricing data: an id, the hxstep and hxcost text, a list of start-fare tiers, a
 * list of notice strings and a CEDJPrices built from the same JSON object. initWithJson reads the
 * plain keys first, then parses "qb" and "notice" from text into arrays. Last, it replaces prices
 * with a fresh CEDJPrices fed the whole object.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPrice extends CEDJBase
{
	private static final long serialVersionUID = 2L;
	
	public String mCityKey = null;
	public CEDJPrices prices = new CEDJPrices();
	public String mHxCost = null;// 滑行费用
	public String mHxStep = null;// 滑行时间
	/**
	 * Both lists stay null until initWithJson sees their key; with the key present but empty they
	 * become empty lists, so callers can tell absent from empty.
	 */
	public ArrayList<String> mArrNotice = null;
	public ArrayList<CEDJQibu> mArrQibu = null;

	
	public CEDJPrice()
	{
		mCityKey = "";
		
		mArrNotice = null;
		
		mArrQibu = null;
		mHxCost = "";
		mHxStep = "";
	}
	
	/**
	 * 从json数据初始化
	 * @param jsonObject
	 * @throws MalformedURLException
	 * @throws JSONException
	 * @throws ParseException 
	 */
	public void initWithJson(JSONObject jsonObject) throws JSONException, MalformedURLException,
			ParseException {
		if (jsonObject.has("hxstep")) {
			mHxStep = jsonObject.getString("hxstep");
		}
		if (jsonObject.has("hxcost")) {
			mHxCost = jsonObject.getString("hxcost");
		}

		
		if (jsonObject.has("id"))
		{
			mCityKey = jsonObject.getString("id");
		}

		if (jsonObject.has("qb"))
		{
			mArrQibu = new ArrayList<CEDJQibu>();
			// The value is taken as text and reparsed with new JSONArray, so malformed text throws
			// JSONException and the later keys are not read.
			String strDataArray = jsonObject.getString("qb");
			if (strDataArray.length() > 0)
			{
				JSONArray dataArray = new JSONArray(strDataArray);
				final int DATA_ARRAY_SIZE = dataArray.length();
				if (DATA_ARRAY_SIZE > 0)
				{
					CEDJQibu tempQibuData = null;
					for (int nIndex = 0; nIndex < DATA_ARRAY_SIZE; nIndex++)
					{
						tempQibuData = new CEDJQibu();
						// Each element must be a JSON object; getJSONObject throws JSONException
						// otherwise.
						tempQibuData.initWithJson(dataArray.getJSONObject(nIndex));
						mArrQibu.add(tempQibuData);
					}
				}
			}
		}
		if (jsonObject.has("notice"))
		{
			mArrNotice = new ArrayList<String>();
			String strDataArray = jsonObject.getString("notice");
			if (strDataArray.length() > 0)
			{
				JSONArray dataArray = new JSONArray(strDataArray);
				final int DATA_ARRAY_SIZE = dataArray.length();
				if (DATA_ARRAY_SIZE > 0)
				{
					String tempNoticeData = null;
					for (int nIndex = 0; nIndex < DATA_ARRAY_SIZE; nIndex++)
					{
						tempNoticeData = dataArray.getString(nIndex);
						mArrNotice.add(tempNoticeData);
					}
				}
			}
		}
		
		// prices is rebuilt on every call from the top-level object, not a nested one, so its keys
		// sit beside id and qb in the same JSON.
		prices = new CEDJPrices();
		prices.initWithJson(jsonObject);
	}
	
}
