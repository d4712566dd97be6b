/*
 * Holds a title, a time and a tips string read from JSON. The constructor sets all three to "",
 * and initWithJson overwrites only the keys that are present, so readers get an empty string
 * rather than null for missing values.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJParkingLines extends CEDJBase {
    private static final long serialVersionUID = 3L;
    public String mTitle;
    public String mTime;
    public String mTips;

    public CEDJParkingLines() {
        this.mTitle = null;
        this.mTime = null;
        this.mTips = null;

        this.mTitle = "";
        this.mTime = "";
        this.mTips = "";
    }

    /**
     * The keys read are "title", "time" and "tips", which differ from the m-prefixed names of the
     * fields they fill.
     */
    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "title";
        if (jsonObject.has(key)) {
            this.mTitle = jsonObject.getString(key);
        }
        key = "time";
        if (jsonObject.has(key)) {
            this.mTime = jsonObject.getString(key);
        }
        key = "tips";
        if (jsonObject.has(key)) {
            this.mTips = jsonObject.getString(key);
        }
    }
}
