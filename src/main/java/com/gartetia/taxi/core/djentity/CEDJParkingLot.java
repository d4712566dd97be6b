/*
 * Describes a parking lot as fourteen strings taken from JSON: id and user id, two phone numbers,
 * audit status, name and address, coordinates and city, opening hours, a comment, service text and
 * a type. No field has an initializer, so each stays null until initWithJson finds its key.
 * Present keys are copied verbatim, with no parsing.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJParkingLot extends CEDJBase {
    public static final long serialVersionUID = 3L;
    public String id;
    public String spare_phone;
    public String contact_phone;
    public String audit_status;
    public String name;
    public String address;
    /**
     * Coordinates stay as text. Callers that need numbers must parse them and must handle null
     * when the key was absent.
     */
    public String lng;
    public String lat;
    public String city;
    public String user_id;
    public String open_hours;
    public String comment;
    public String park_service;
    public String type;

    /**
     * Each field maps one-to-one to a JSON key of the same name, so a new field needs its own
     * matching has/getString block here. Calling this again with another object updates only the
     * keys present in that object and keeps the rest.
     */
    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "id";
        if (jsonObject.has(key)) {
            this.id = jsonObject.getString(key);
        }
        key = "spare_phone";
        if (jsonObject.has(key)) {
            this.spare_phone = jsonObject.getString(key);
        }
        key = "contact_phone";
        if (jsonObject.has(key)) {
            this.contact_phone = jsonObject.getString(key);
        }
        key = "audit_status";
        if (jsonObject.has(key)) {
            this.audit_status = jsonObject.getString(key);
        }
        key = "name";
        if (jsonObject.has(key)) {
            this.name = jsonObject.getString(key);
        }
        key = "address";
        if (jsonObject.has(key)) {
            this.address = jsonObject.getString(key);
        }
        key = "lng";
        if (jsonObject.has(key)) {
            this.lng = jsonObject.getString(key);
        }
        key = "lat";
        if (jsonObject.has(key)) {
            this.lat = jsonObject.getString(key);
        }
        key = "city";
        if (jsonObject.has(key)) {
            this.city = jsonObject.getString(key);
        }
        key = "user_id";
        if (jsonObject.has(key)) {
            this.user_id = jsonObject.getString(key);
        }
        key = "open_hours";
        if (jsonObject.has(key)) {
            this.open_hours = jsonObject.getString(key);
        }
        key = "comment";
        if (jsonObject.has(key)) {
            this.comment = jsonObject.getString(key);
        }
        key = "park_service";
        if (jsonObject.has(key)) {
            this.park_service = jsonObject.getString(key);
        }
        key = "type";
        if (jsonObject.has(key)) {
            this.type = jsonObject.getString(key);
        }
    }


}
