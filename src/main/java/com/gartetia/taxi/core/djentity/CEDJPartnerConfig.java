/*
 * Collects configuration values delivered in one JSON object: messaging credentials, promotion
 * details, money figures, online time, cancel reasons, parking entries, advertisement items, a
 * contact block and a version block. The constructor creates every list and sets text fields to ""
 * and numbers to 0. initWithJson then overwrites these from the keys present: it parses numeric
 * text, hands nested objects to CEDJParking, CEDJContact and CEVersionC, and builds ADInfo items.
 * A JSONException or NumberFormatException stops the reading partway, and the fields already
 * assigned keep their values.
 */
package com.gartetia.taxi.core.djentity;

import com.gartetia.taxi.core.entity.ADInfo;
import com.gartetia.taxi.core.entity.CEDJContact;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartnerConfig extends CEDJBase {
    private static final long serialVersionUID = 3L;
    public String mImUser;                                                  //IM用户
    public String mImPwd;                                                   //IM密码
    public String notice;
    public String protocol;
    public String driver_id;
    public String mPromotionVersion;                                        //广告版本
    /**
     * Read from new_promotions as int text; it stays 0 when the key is absent or empty.
     */
    public long mNewPromotions;                                             //新广告数量
    public String mTitle;                                                   //标题
    public String mUrl;                                                     //地址
    public double mLevel;                                                  //司机级别
    public double mMoney;                                                  //账户余额
    public long mScore;                                                     //积分
    public double mIncome;
    public double mTotalIncome;             //总收入
    public int min_money;
    public String png;
    /**
     * Parsed from the ot key as an int; it is 0 when the key is missing.
     */
    public int mOnlineTime; // 在线时长
    public int orders;
    public ArrayList<String> cancel_reasons;
    public ArrayList<String> parking_cancel_reasons;
    public ArrayList<CEDJParking> parkings;
    /**
     * Filled from the bridge array, with one ADInfo per element holding that element's img and
     * link.
     */
    public ArrayList<ADInfo> info;

    public CEDJContact contact;
    public CEVersionC versionC;
    /**
     * Set through optBoolean, so it is false when checkin is absent.
     */
    public boolean checkin;

    public CEDJPartnerConfig() {
        mPromotionVersion = null;
        mNewPromotions = 0;
        mTitle = null;
        mUrl = null;
        mMoney = 0;
        mScore = 0;
        mIncome = 0;
        mTotalIncome = 0;
        notice = "";
        protocol = "";
        driver_id = "";
        mOnlineTime = 0;
        orders = 0;
        // Stays null unless the JSON has a contact key, so readers must allow for null.
        contact = null;
        min_money = 0;
        png = "";
        cancel_reasons = new ArrayList<>();
        parking_cancel_reasons = new ArrayList<>();
        parkings = new ArrayList<>();
        info = new ArrayList<>();

        // The promotion fields end up as empty strings and a zero count.
        mNewPromotions = 0;
        mPromotionVersion = "";
        mTitle = "";
        mUrl = "";
    }

    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "png";
        if (jsonObject.has(key)) {
            this.png = jsonObject.getString(key);
        }
        // val stays null when new_promotions is absent, so the check below leaves mNewPromotions
        // untouched.
        String val = null;
        key = "new_promotions";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
        }

        if (val != null && val.length() > 0) {
            this.mNewPromotions = Integer.valueOf(val);
        }

        key = "promotion_version";
        if (jsonObject.has(key)) {
            this.mPromotionVersion = jsonObject.getString(key);
        }

        key = "promotion";
        if (jsonObject.has(key)) {
            // title and url come from the nested promotion object; getJSONObject throws
            // JSONException if promotion is not an object.
            JSONObject j = jsonObject.getJSONObject(key);
            key = "title";
            if (j.has(key)) {
                this.mTitle = j.getString(key);
            }

            key = "url";
            if (j.has(key)) {
                this.mUrl = j.getString(key);
            }
        }
        key = "money";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mMoney = Double.parseDouble(val);
            }
        }
        key = "score";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                // parseInt limits the score to int range even though mScore is a long; for
                // example, "1500" gives 1500.
                this.mScore = Integer.parseInt(val);
            }
        }
        key = "income";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mIncome = Double.parseDouble(val);
            }
        }
        key = "total_income";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mTotalIncome = Double.parseDouble(val);
            }
        }

        key = "level";
        // val is reset so that only a present level key can set mLevel; for example, "4.8" gives
        // 4.8.
        val = null;
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mLevel = Double.parseDouble(val);
            }
        }

        key = "im_user";
        if (jsonObject.has(key)) {
            this.mImUser = jsonObject.getString(key);
        }
        key = "im_pwd";
        if (jsonObject.has(key)) {
            this.mImPwd = jsonObject.getString(key);
        }
        key = "protocol";
        if (jsonObject.has(key)) {
            this.protocol = jsonObject.getString(key);
        }
        key = "driver_id";
        if (jsonObject.has(key)) {
            this.driver_id = jsonObject.getString(key);
        }

        key = "ot";
        val = null;
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
        }

        if (val != null && val.length() > 0) {
            this.mOnlineTime = Integer.valueOf(val);
        }
        key = "notice";
        if (jsonObject.has(key)) {
            this.notice = jsonObject.getString(key);
        }
        // optInt gives 0 when orders is absent or not numeric, and it also parses numeric strings
        // such as "12".
        this.orders = jsonObject.optInt("orders");
        if (jsonObject.has("contact")) {
            contact = new CEDJContact();
            contact.initWithJson(jsonObject.getJSONObject("contact"));
        }
        this.min_money = jsonObject.optInt("min_money");
        this.checkin = jsonObject.optBoolean("checkin");

        // A fresh list replaces the previous one, so repeated calls do not pile up reasons.
        // optString turns a missing element into "".
        cancel_reasons = new ArrayList<>();
        JSONArray cancelReasonJA = jsonObject.optJSONArray("cancel_reasons");
        if (cancelReasonJA != null) {
            for (int i = 0; i < cancelReasonJA.length(); i++) {
                cancel_reasons.add(cancelReasonJA.optString(i));
            }
        }

        parking_cancel_reasons = new ArrayList<>();
        JSONArray parkingCancelReasonJA = jsonObject.optJSONArray("parking_cancel_reasons");
        if (parkingCancelReasonJA != null) {
            for (int i = 0; i < parkingCancelReasonJA.length(); i++) {
                parking_cancel_reasons.add(parkingCancelReasonJA.optString(i));
            }
        }
        // parkings is not recreated here, so each call appends to the entries built by earlier
        // calls.
        JSONArray parkingsJa = jsonObject.optJSONArray("parkings");
        if (parkingsJa != null) {
            for (int i = 0; i < parkingsJa.length(); i++) {
                CEDJParking ceParking = new CEDJParking();
                try {
                    // optJSONObject returns null for an element that is not an object.
                    // CEDJParking.initWithJson then throws NullPointerException on has, and the
                    // catch prints it, so only that entry is skipped.
                    ceParking.initWithJson(parkingsJa.optJSONObject(i));
                    parkings.add(ceParking);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray jsonArray = jsonObject.optJSONArray("bridge");
        if (jsonArray != null) {
            // Errors here are not caught. An element lacking img or link throws JSONException out
            // of initWithJson, and the ads added before it stay in info.
            for (int i = 0; i < jsonArray.length(); i++) {
                ADInfo adInfo = new ADInfo();
                adInfo.setUrl(jsonArray.getJSONObject(i).getString("img"));
                adInfo.setLink(jsonArray.getJSONObject(i).getString("link"));
                info.add(adInfo);
            }
        }
        if (jsonObject.has("version")) {
            // optJSONObject gives null when version is present but not an object, and that null is
            // passed to the CEVersionC constructor.
            versionC = new CEVersionC(jsonObject.optJSONObject("version"));
        }
    }
}
