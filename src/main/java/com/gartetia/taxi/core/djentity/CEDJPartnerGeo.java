/*
 * Holds a partner's latitude, longitude and position text, filled from a JSON object by
 * initWithJson. Each field keeps its previous value when its key is missing or its string is
 * empty.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartnerGeo extends CEDJBase
{
	/**
	 * Latitude and longitude stay at 0.0 until initWithJson finds non-empty text for them.
	 */
	public String mPosition = null;
	public double mLatitude = 0.0f;
	public double mLongitude = 0.0f;
	
	public CEDJPartnerGeo()
	{
		mPosition = "";
	}
	
	/**
	 * 从json数据初始化
	 * @param jsonObject
	 * @throws MalformedURLException
	 * @throws JSONException
	 * @throws ParseException 
	 */
	public void initWithJson(JSONObject jsonObject) throws JSONException, MalformedURLException,
			ParseException
	{

		String strTemp = null;
		
		//纬度
		if (jsonObject.has("latitude"))
		{
			strTemp = jsonObject.getString("latitude");
		}
		// Non-numeric text makes Double.parseDouble throw NumberFormatException, which stops the
		// method before longitude and pos are read.
		if (strTemp != null && strTemp.length() > 0)
		{
			mLatitude = Double.parseDouble(strTemp);
		}
		
		//经度
		strTemp = null;
		// strTemp was reset just above, so a missing longitude key cannot reuse the latitude text.
		if (jsonObject.has("longitude"))
		{
			strTemp = jsonObject.getString("longitude");
		}
		if (strTemp != null && strTemp.length() > 0)
		{
			mLongitude = Double.parseDouble(strTemp);
		}
		
		//位置
		if (jsonObject.has("pos"))
		{
			strTemp = jsonObject.getString("pos");
			if (strTemp != null && strTemp.length() > 0)
			{
				mPosition = strTemp;	
			}
		}
	}
	
}
