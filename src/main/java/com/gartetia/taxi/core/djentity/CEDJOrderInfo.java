/*
 * Groups one order with its info, partner, user and parking-line records, and fills each from the
 * matching sub-object of a JSON response. initWithJson hands each present key to that record's own
 * initWithJson, so absent keys leave the constructor defaults in place.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJOrderInfo extends CEDJBase
{
	private static final long serialVersionUID = 3L;
	public CEDJOrder mOrder;
	public CEDJInfo mInfo;
	public CEDJPartner mPartner;
	public CEDJUser mUser;
	public ArrayList<CEDJParkingLines> mLines;

	public CEDJOrderInfo()
	{
		super();

		mOrder = new CEDJOrder();
		mInfo = new CEDJInfo();
		mPartner = new CEDJPartner();
		mUser = new CEDJUser();

		// mLines stays null until a response with "lines" is parsed; the other records exist from
		// construction so they can be filled in place.
		mLines = null;
	}

	public void initWithJson(JSONObject jobj) throws JSONException,
			MalformedURLException, ParseException
	{
		JSONObject subObject = null;

		String str_key = "order";
		if (jobj.has(str_key))
		{
			subObject = jobj.getJSONObject(str_key);
			// The existing mOrder is updated rather than replaced, so values from an earlier parse
			// survive wherever the new object lacks a key.
			mOrder.initWithJson(subObject);
		}

		str_key = "info";
		if (jobj.has(str_key))
		{
			subObject = jobj.getJSONObject(str_key);
			mInfo.initWithJson(subObject);
		}

		str_key = "partner";
		if (jobj.has(str_key))
		{
			subObject = jobj.getJSONObject(str_key);
			mPartner.initWithJson(subObject);
		}

		str_key = "user";
		if (jobj.has(str_key))
		{
			subObject = jobj.getJSONObject(str_key);
			mUser.initWithJson(subObject);
		}

		str_key = "lines";
		if (jobj.has(str_key))
		{
			JSONArray data_array;
			int i, cnt;
			// Created before the length check, so an empty "lines" string still yields an empty,
			// non-null list that replaces any earlier one.
			mLines = new ArrayList<CEDJParkingLines>();
			CEDJParkingLines parking_Line;

			String linesString = jobj.getString(str_key);

			// Non-empty text is parsed as a JSON array, and each element becomes one
			// CEDJParkingLines in array order.
			if (linesString.length() > 0)
			{
				data_array = new JSONArray(linesString);
				cnt = data_array.length();
				if (cnt > 0)
				{
					for (i = 0; i < cnt; ++i)
					{
						parking_Line = new CEDJParkingLines();
						parking_Line.initWithJson(data_array.getJSONObject(i));
						mLines.add(parking_Line);
					}
				}
			}
		}
	}

}
