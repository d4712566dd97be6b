/*
 * Pairs a name with a value, both read as strings from JSON. initWithJson fills each one only when
 * its key exists, so on a new instance a missing key leaves null.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJParkingType extends CEDJBase {
    private static final long serialVersionUID = 3L;
    public String name;
    public String value;

    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "name";
        if (jsonObject.has(key)) {
            this.name = jsonObject.getString(key);
        }
        key = "value";
        if (jsonObject.has(key)) {
            this.value = jsonObject.getString(key);
        }
    }
}
