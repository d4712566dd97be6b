/*
 * Sends a user_view form POST to the data endpoint and reports the parsed reply to the listener as
 * a CoreMsg. excute assembles the form from the common core data, the command type and the
 * caller's non-empty parameters, then passes an HTTP 200 body to parse. When the reply's code
 * field is 200, parse builds a CEDJDataBox holding paging figures, money, an order list, the
 * reply's action and an optional single order detail. Failure paths instead attach a box that
 * echoes the caller's action, and the code reported is either the server's code or a local error
 * code.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandLMOrderList extends CommandBase {
    private final String TAG = getClass().getSimpleName();
    // / command type name
    private final String COMMAND_TYPE = "user_view";
    // / 事件消息类型
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_USER_VIEW;
    // / 其他参数，需要反向带回页面
    private HashMap<String, String> back_params;

    public CommandLMOrderList() {
        super();
        // Gives getObjectWithType a non-null map until excute replaces it with the caller's map,
        // which may be null.
        back_params = new HashMap<String, String>();
    }

    /**
     * excute network request.
     *
     * @param a_delegate a_coredata a_params
     */
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Default failure code; it is overwritten by the success branch of parse or by one of the
        // error branches.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        back_params = a_params;

        try {
            HttpPost httpRequest = new HttpPost("https://m.ride-service.example/api/data.php");
            this.addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
            if (a_params != null) {
                Iterator iter = a_params.keySet().iterator();
                while (iter.hasNext()) {
                    Object a_key = iter.next();
                    Object a_value = a_params.get(a_key);
                    String str_key = a_key.toString();
                    String str_value = a_value == null ? null : a_value.toString();
                    // Null or empty values are skipped, e.g. {page=2, keyword=""} sends only
                    // page=2.
                    if (str_value != null && str_value.length() > 0) {
                        m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }
            httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            // Connect and socket-read timeouts are 10000 ms each; expiry throws into the
            // network-error branch.
            httpclient.getParams().setParameter(
                    CoreConnectionPNames.CONNECTION_TIMEOUT,
                    10000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    10000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            // Any status other than 200 is reported as an application failure without reading the
            // body.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.e(TAG, "result: " + result);
                try {
                    this.parse(result);
                } catch (Exception e) {
                    // Any exception from parse overrides the fields it had set, including a
                    // success code set earlier in the same parse.
                    m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                    m_cmsg.mEventObject = getObjectWithType();
                }
            } else {
                m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
                m_cmsg.mEventObject = getObjectWithType();
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            // Covers failures while building the form, sending the request or reading the body.
            m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
            m_cmsg.mEventObject = getObjectWithType();
        } finally {
            // The message is delivered for every outcome when a listener was given.
            if (m_delegate != null) {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }

    }

    private CEDJDataBox getObjectWithType() {
        // Builds the failure event object, holding only the caller's action value when one was
        // passed.
        CEDJDataBox data_box = new CEDJDataBox();
        if (back_params != null && back_params.containsKey("action")) {
            data_box.mAction = back_params.get("action");
        }
        return data_box;
    }

    public void parse(String a_result) throws JSONException,
            MalformedURLException, ParseException {

        int code = 0;

        // The raw reply is kept on the message before any JSON parsing can fail.
        m_cmsg.jsonStr = a_result;
        JSONObject root_obj = new JSONObject(a_result);
        CEDJDataBox data_box = new CEDJDataBox();
        if (root_obj != null) {
            m_cmsg.mEventMsg = root_obj.getString("error");
            // A missing error or code key throws, which excute turns into a data error.
            code = root_obj.getInt("code");
            if (code == HttpStatus.SC_OK) {
                // Stays null unless the reply has a non-empty orders string, so listeners may get
                // a null mUserOrderList; an orders value of "[]" yields an empty list instead.
                ArrayList<CEDJOrderInfo> arrOrder = null;
                if (root_obj.has("page")) {
                    data_box.mPage = root_obj.getLong("page");
                }
                if (root_obj.has("total")) {
                    data_box.mTotal = root_obj.getLong("total");
                }
                if (root_obj.has("total_page")) {
                    data_box.mPageTotal = root_obj.getLong("total_page");
                }
                if (root_obj.has("money")) {
                    data_box.mMoney = root_obj.getDouble("money");
                }
                if (root_obj.has("orders")) {
                    // orders is read as text and re-parsed, so an array value works through its
                    // text form, and an empty string skips parsing altogether.
                    String dataArrayString = root_obj.getString("orders");
                    if (dataArrayString.length() > 0) {
                        JSONArray dataArray = new JSONArray(dataArrayString);
                        arrOrder = new ArrayList<CEDJOrderInfo>();
                        int cnt = dataArray.length();
                        if (cnt > 0) {
                            for (int i = 0; i < cnt; i++) {
                                CEDJOrderInfo data = new CEDJOrderInfo();
                                // Each element must hold order, info and partner objects; if one
                                // is missing, getJSONObject throws and the whole reply becomes a
                                // data error, dropping entries already parsed.
                                data.mOrder.initWithJson(dataArray.getJSONObject(i).getJSONObject("order"));
                                data.mInfo.initWithJson(dataArray.getJSONObject(i).getJSONObject("info"));
                                data.mPartner.initWithJson(dataArray.getJSONObject(i).getJSONObject("partner"));
                                arrOrder.add(data);
                            }
                        }
                    }
                }
                data_box.mUserOrderList = arrOrder;
                // On success the action comes from the reply, not from the caller's parameters as
                // in the failure box.
                if (root_obj.has("action")) {
                    String str_action = root_obj.getString("action");
                    data_box.mAction = str_action;
                }

                if (root_obj.has("order")) {
                    CEDJOrderInfo data = new CEDJOrderInfo();
                    // The whole root object, not only its order value, is passed to initWithJson,
                    // so the detail reads its fields from the top level of the reply.
                    data.initWithJson(root_obj);
                    data_box.mOrderDetail = data;
                }
                m_cmsg.mEventObject = data_box;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            } else {
                m_cmsg.mEventMsg = root_obj.getString("error");
            }
        }
        // A non-200 code, e.g. 500, becomes the event code as is, paired with the caller's action
        // box.
        if (code != HttpStatus.SC_OK) {
            m_cmsg.mEventCode = code;
            m_cmsg.mEventObject = getObjectWithType();
        }
    }
}
