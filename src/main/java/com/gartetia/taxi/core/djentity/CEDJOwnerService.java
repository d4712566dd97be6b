/*
 * Holds an id/value pair read from a JSON object. initWithJson copies each of the two string keys
 * only when it is present, so an absent key leaves that field as it was, which is null on a new
 * instance.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJOwnerService extends CEDJBase {
    private static final long serialVersionUID = 3L;
    public String id;
    public String value;

    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "id";
        if (jsonObject.has(key)) {
            this.id = jsonObject.getString(key);
        }
        key = "value";
        if (jsonObject.has(key)) {
            this.value = jsonObject.getString(key);
        }
    }
}
