/*
 * Parses commission figures and an optional list of banner entries from JSON into public fields.
 * Scalar fields are set only when their keys are present.
 */
package com.gartetia.taxi.core.entity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LMCheckYongJIn {
    public ArrayList<ADInfo> info; //广告轮播
	public String yongjin;
	public String max_yongjin;
	public int max_num;
    public LMCheckYongJIn(){
        info = new ArrayList<ADInfo>();
    }

	public void initWithJson(JSONObject jsonObject) throws JSONException, MalformedURLException, ParseException {
		if (jsonObject.has("yongjin")) {
			yongjin = jsonObject.getString("yongjin");
		}
		if (jsonObject.has("max_yongjin")) {
			max_yongjin = jsonObject.getString("max_yongjin");
		}
		if (jsonObject.has("max_num")) {
			max_num = jsonObject.getInt("max_num");
		}

        // A missing or non-array "bridge" key leaves info untouched. Each entry must have both an
        // img and a link, or JSONException is thrown.
        JSONArray jsonArray = jsonObject.optJSONArray("bridge");
        if(jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ADInfo adInfo = new ADInfo();
                adInfo.setUrl(jsonArray.getJSONObject(i).getString("img"));
                adInfo.setLink(jsonArray.getJSONObject(i).getString("link"));
                // Entries are appended, so a repeated call grows info instead of replacing it.
                info.add(adInfo);
            }
        }
	}
}
