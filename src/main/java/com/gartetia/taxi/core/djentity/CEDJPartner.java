/*
 * Models a driver account built from a JSON object, turning numeric text into long and double
 * fields and keeping the rest as strings. The constructor sets neutral defaults. initWithJson then
 * walks the keys in a fixed order, so where two keys feed one field the later key wins, and a
 * missing or empty value keeps whatever the field already held. A number that fails to parse
 * throws NumberFormatException out of initWithJson, and the fields read before it stay updated.
 * getTitle returns the name.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CEDJPartner extends CEDJBase {
    private static final long serialVersionUID = 3L;
    /**
     * Filled from whichever of id, user_id or userid appears first. A value of 0 means none of
     * these keys was given or the value was empty.
     */
    public long   mID;                                                      //司机id
    public String mToken;                                                   //token
    public String mName;                                                    //名字
    public String mMobile;                                                  //电话号码
    public String mPassword;                                                //密码
    public String mAvatar;                                                  //头像
    public long   mLevel;                                                   //级别
    /**
     * Unlike mLevel, this is parsed as a double, so a value such as "4.5" from level2 keeps its
     * fraction.
     */
    public double   mLevel2;                                                  //级别
    public String mCity;                                                    //城市
    public String mDomicile;                                                //户籍地
    public String mIDCard;                                                  //身份证
    public double mDistance;                                               //距离
    public long mCommentCount;                                              //点评数量
    public String mStatus;                                                  //状态
    public long mYear;                                                      //从业年限
    public double mBalance;                                                //余额
    public double mLatitude;                                                //坐标
    public double mLongitude;                                               //坐标
    public String mInviteCode;                                              //邀请码
    public long mOrderCount;                                                //完成订单数量
    public String mDrivingTypes;                                            //服务类型
    public String mCompany;                                                 //所属公司
    /**
     * Parsed from is_back as a whole number; it stays 0 when the key is absent.
     */
    public long mIsBack;
    public String mDriverID;                                                //司机标识
    /**
     * Rebuilt from the family array on each initWithJson call that has the key; empty strings are
     * dropped.
     */
    public List<String> mFamilyNumbers;
    public String mImUser;                                                  //IM用户
    public String mImPwd;                                                   //IM密码
    /**
     * The constructor does not set this, so it stays false unless is_admin is present.
     */
    public boolean               mIsAdmin;

    public CEDJPartner() {
        mID = 0;
        mToken = "";
        mName = "";
        mMobile = "";
        mPassword = "";
        mAvatar = "";
        mLevel = 0;
        mLevel2 = 0;
        // City and domicile both default to the same fixed city name, which JSON replaces when a
        // city or domicile key is present.
        mCity = "北京";
        mDomicile = "北京";
        mIDCard = "";
        mDistance = 0;
        mCommentCount = 0;
        mStatus = "";
        mYear = 0;
        mBalance = 0;
        mInviteCode = "";
        mOrderCount = 0;
        mLatitude = 0.0;
        mLongitude = 0.0;
        mDrivingTypes = "";
        mCompany = "";
        mIsBack = 0;
        // The list is created here and never reassigned, so initWithJson clears and refills this
        // same instance.
        mFamilyNumbers = new ArrayList<String>();
    }

    /**
     * Returns mName unchanged, so a partner read from JSON with no name key yields "".
     */
    public String getTitle() {
        String ret = this.mName;
        return ret;
    }

    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        // Looks up the id under three alternative keys and stops at the first one present; for
        // example, {"user_id":"7","userid":"9"} gives mID 7.
        String val = null;
        String key = "id";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
        } else {
            key = "user_id";
            if (jsonObject.has(key)) {
                val = jsonObject.getString(key);
            } else {
                key = "userid";
                if (jsonObject.has(key)) {
                    val = jsonObject.getString(key);
                }
            }

        }
        if (val != null && val.length() > 0) {
            // Integer.valueOf needs whole-number text within int range, even though mID is a long.
            // "12345" gives 12345, while "12.5" or "3000000000" throws NumberFormatException.
            this.mID = Integer.valueOf(val);
        }
        // Resets val so that, when the year key is absent, the year read cannot reuse the id text.
        val = null;
        key = "year";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
        }
        if (val != null && val.length() > 0) {
            this.mYear = Integer.valueOf(val);
        }
        key = "uid";
        if (jsonObject.has(key)) {
            // The token comes from the uid key, not from a key named token.
            this.mToken = jsonObject.getString(key);
        }
        key = "password";
        if (jsonObject.has(key)) {
            this.mPassword = jsonObject.getString(key);
        }
        key = "picture";
        if (jsonObject.has(key)) {
            this.mAvatar = jsonObject.getString(key);
        }
        // Read after picture, so when both keys are present avatar wins. The same later-key-wins
        // rule holds for card then idCard and for phone then mobile below.
        key = "avatar";
        if (jsonObject.has(key)) {
            this.mAvatar = jsonObject.getString(key);
        }
        key = "card";
        if (jsonObject.has(key)) {
            this.mIDCard = jsonObject.getString(key);
        }
        key = "idCard";
        if (jsonObject.has(key)) {
            this.mIDCard = jsonObject.getString(key);
        }
        key = "phone";
        if (jsonObject.has(key)) {
            this.mMobile = jsonObject.getString(key);
        }
        key = "mobile";
        if (jsonObject.has(key)) {
            this.mMobile = jsonObject.getString(key);
        }
        key = "name";
        if (jsonObject.has(key)) {
            this.mName = jsonObject.getString(key);
        }
        key = "city";
        if (jsonObject.has(key)) {
            this.mCity = jsonObject.getString(key);
        }
        key = "domicile";
        if (jsonObject.has(key)) {
            this.mDomicile = jsonObject.getString(key);
        }
        key = "driver_id";
        if (jsonObject.has(key)) {
            this.mDriverID = jsonObject.getString(key);
        }
        // From here on val is reused without a reset. Each parse happens only inside its own has
        // check, so a value left over from an earlier key is never assigned.
        key = "comment_count";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mCommentCount = Integer.valueOf(val);
            }
        }
        key = "order_count";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mOrderCount = Integer.valueOf(val);
            }
        }
        key = "status";
        if (jsonObject.has(key)) {
            this.mStatus = jsonObject.getString(key);
        }
        key = "driving_types";
        if (jsonObject.has(key)) {
            this.mDrivingTypes = jsonObject.getString(key);
        }
        key = "level";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                // level is parsed as an int into a long: "3" gives 3, while "3.5" throws
                // NumberFormatException.
                this.mLevel = Integer.valueOf(val);
            }
        }
        key = "level2";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mLevel2 = Double.valueOf(val);
            }
        }
        // The coordinates, balance and distance below go through Double.valueOf. It accepts
        // "116.4" or "1e3" but throws NumberFormatException on text such as "abc"; empty strings
        // are skipped before parsing.
        key = "longitude";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mLongitude = Double.valueOf(val);
            }
        }
        key = "latitude";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mLatitude = Double.valueOf(val);
            }
        }
        key = "balance";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mBalance = Double.valueOf(val);
            }
        }
        key = "distance";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mDistance = Double.valueOf(val);
            }
        }
        key = "invite_code";
        if (jsonObject.has(key)) {
            this.mInviteCode = jsonObject.getString(key);
        }
        key = "company";
        if (jsonObject.has(key)) {
            this.mCompany = jsonObject.getString(key);
        }
        key = "family";
        if (jsonObject.has(key)) {
            // getJSONArray throws JSONException when family is present but is not an array.
            JSONArray jArray = jsonObject.getJSONArray(key);
            if (jArray != null) {
                // Clearing before refilling means the list holds only the latest family array, so
                // entries do not pile up across calls.
                mFamilyNumbers.clear();
                for (int i = 0; i != jArray.length(); i++) {
                    // Each element is cast to String, so a number in the array raises
                    // ClassCastException. For example, ["139", "", "138"] yields two entries.
                    String ss = (String) jArray.get(i);
                    if (ss != null && !ss.equals("")) {
                        mFamilyNumbers.add(ss);
                    }
                }
            }
        }
        key = "is_back";
        if (jsonObject.has(key)) {
            val = jsonObject.getString(key);
            if (val != null && val.length() > 0) {
                this.mIsBack = Integer.valueOf(val);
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
        key = "is_admin";
        if (jsonObject.has(key)) {
            // getBoolean throws JSONException when is_admin cannot be read as a boolean, and the
            // fields read before it stay set.
            this.mIsAdmin = jsonObject.getBoolean(key);
        }

    }
}
