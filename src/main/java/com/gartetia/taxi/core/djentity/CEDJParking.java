/*
 * Describes one parking entry as five strings copied from JSON. The constructor starts every field
 * as an empty string, and initWithJson overwrites only the keys the object contains, so a partial
 * object keeps "" for the rest.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJParking extends CEDJBase {
    private static final long serialVersionUID = 2L;
    public String mId;
    /**
     * Coordinates are kept as the text from JSON and not parsed, so any numeric use must convert
     * them first.
     */
    public String mLng;
    public String mLat;
    public String mName;
    public String mCode;

    public CEDJParking() {
        this.mId = null;
        this.mLng = null;
        this.mLat = null;
        this.mName = null;
        this.mCode = null;

        this.mId = "";
        this.mLng = "";
        this.mLat = "";
        this.mName = "";
        this.mCode = "";
    }

    /**
     * Missing keys are skipped. A null jsonObject makes the first has call throw
     * NullPointerException, which CEDJPartnerConfig catches for each entry it builds.
     */
    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "id";
        if (jsonObject.has(key)) {
            this.mId = jsonObject.getString(key);
        }
        key = "lat";
        if (jsonObject.has(key)) {
            this.mLat = jsonObject.getString(key);
        }
        key = "lng";
        if (jsonObject.has(key)) {
            this.mLng = jsonObject.getString(key);
        }
        key = "name";
        if (jsonObject.has(key)) {
            this.mName = jsonObject.getString(key);
        }
        key = "code";
        if (jsonObject.has(key)) {
            this.mCode = jsonObject.getString(key);
        }
    }
}
