/*
 * Carries one evaluation record: a time span, contact details, and two evaluation sets, one under
 * user_ keys and one without that prefix. initWithJson copies each of the twelve string keys only
 * when it is present. Absent keys leave their fields at the defaults, which are null for every
 * field except user_evaluate_action.
 */
package com.gartetia.taxi.core.djentity;

import java.net.MalformedURLException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class CEDJParkingEvaluate extends CEDJBase {
    private static final long serialVersionUID = 3L;
    public String id;
    public String start_time;
    public String end_time;
    public String avatar;
    public String mobile;
    public String user_avatar;

    // 用户点评
    public String user_evaluate_time;
    public String user_evaluate_content;
    /**
     * Defaults to "1", so a record whose JSON lacks this key still has an action value;
     * evaluate_action, by contrast, stays null.
     */
    public String user_evaluate_action = "1";
    public String evaluate_time;
    public String evaluate_content;
    public String evaluate_action;

    /**
     * Reads the keys in a fixed order with no checks across fields. A getString that fails throws
     * JSONException, and the fields assigned before it keep their new values.
     */
    public void initWithJson(JSONObject jsonObject) throws JSONException,
            MalformedURLException, ParseException {
        String key = "id";
        if (jsonObject.has(key)) {
            this.id = jsonObject.getString(key);
        }
        key = "start_time";
        if (jsonObject.has(key)) {
            this.start_time = jsonObject.getString(key);
        }
        key = "end_time";
        if (jsonObject.has(key)) {
            this.end_time = jsonObject.getString(key);
        }
        key = "avatar";
        if (jsonObject.has(key)) {
            this.avatar = jsonObject.getString(key);
        }
        key = "user_avatar";
        if (jsonObject.has(key)) {
            this.user_avatar = jsonObject.getString(key);
        }
        key = "mobile";
        if (jsonObject.has(key)) {
            this.mobile = jsonObject.getString(key);
        }
        key = "user_evaluate_time";
        if (jsonObject.has(key)) {
            this.user_evaluate_time = jsonObject.getString(key);
        }
        key = "user_evaluate_content";
        if (jsonObject.has(key)) {
            this.user_evaluate_content = jsonObject.getString(key);
        }
        key = "user_evaluate_action";
        if (jsonObject.has(key)) {
            this.user_evaluate_action = jsonObject.getString(key);
        }
        key = "evaluate_time";
        if (jsonObject.has(key)) {
            this.evaluate_time = jsonObject.getString(key);
        }
        key = "evaluate_content";
        if (jsonObject.has(key)) {
            this.evaluate_content = jsonObject.getString(key);
        }
        key = "evaluate_action";
        if (jsonObject.has(key)) {
            this.evaluate_action = jsonObject.getString(key);
        }
    }
}
