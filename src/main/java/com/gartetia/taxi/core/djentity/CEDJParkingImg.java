/*
 * Represents an image record with a name, an audit status, an image reference and an id, all kept
 * as the strings found in JSON. initWithJson sets each field only when its key is present, so
 * absent keys leave null on a fresh instance.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJParkingImg extends CEDJBase {
    private static final long serialVersionUID = 3L;
    public String name;
    /**
     * Stored as raw text; no status values are interpreted here.
     */
    public String audit_status;
    public String img;
    public String id;

    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "name";
        if (jsonObject.has(key)) {
            this.name = jsonObject.getString(key);
        }
        key = "audit_status";
        if (jsonObject.has(key)) {
            this.audit_status = jsonObject.getString(key);
        }
        key = "img";
        if (jsonObject.has(key)) {
            this.img = jsonObject.getString(key);
        }
        key = "id";
        if (jsonObject.has(key)) {
            this.id = jsonObject.getString(key);
        }
    }
}
