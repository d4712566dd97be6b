/*
 * Requests the shangjia_types list and delivers it to the listener as a CoreMsg. excute posts the
 * common core data, the command type and the caller's non-empty parameters as a UTF-8 form, then
 * passes an HTTP 200 body to parse. On a reply code of 200, parse converts the types array into a
 * list of CELMClassification and makes that list the event object. Failures report a local or
 * server code with a message but attach no event object.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CELMClassification;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandShangjiaTypes extends CommandBase {

    private final String TAG = getClass().getSimpleName();
    private final String COMMAND_TYPE = "shangjia_types";
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_SHANGJIA_TYPES;

    public CommandShangjiaTypes() {
        super();
    }

    @Override
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        // No caller parameters are kept here, because failure messages carry no event object.
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Default failure code, replaced only when parse succeeds or an error branch runs.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;

        try {
            HttpPost httpRequest = new HttpPost("https://m.ride-service.example/api/data.php");
            this.addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
            // Empty or null values are dropped, e.g. {city=1, q=""} sends only city=1.
            if (a_params != null) {
                Iterator iter = a_params.keySet().iterator();
                while (iter.hasNext()) {
                    Object a_key = iter.next();
                    Object a_value = a_params.get(a_key);
                    String str_key = a_key.toString();
                    String str_value = a_value == null ? null : a_value.toString();
                    if (str_value != null && str_value.length() > 0) {
                        m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }
            httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            // Connect and read timeouts are 5000 ms each.
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            // Only an HTTP 200 body reaches parse; other statuses become an application failure.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.e(TAG, "result: " + result);
                try {
                    this.parse(result);
                } catch (Exception e) {
                    // A parse exception replaces the code and message but leaves any event object
                    // already set by parse in place.
                    m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                }
            } else {
                m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            // Any exception while building, sending or reading the request is reported as a
            // network error.
            m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        } finally {
            // The listener is called once for every outcome, if one was given.
            if (m_delegate != null) {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }

    @Override
    public void parse(String a_result) throws JSONException,
            MalformedURLException, ParseException {
        JSONObject obj = null;
        int code = 0;

        obj = new JSONObject(a_result);
        if (obj != null) {
            // code and error must both be present; a missing key throws and becomes a data error.
            code = obj.getInt("code");
            m_cmsg.mEventMsg = obj.getString("error");
            if (code == HttpStatus.SC_OK) {
                // K_CMC_OK is set before types is read; if types is missing or an element is not
                // an object, the thrown exception makes excute overwrite it with the data-error
                // code.
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
                List<CELMClassification> list = new ArrayList<CELMClassification>();
                // types is read as text and re-parsed, so an empty string, like "[]", leaves the
                // list empty.
                String dataArrayString = obj.getString("types");
                if (dataArrayString.length() > 0) {
                    JSONArray dataArray = new JSONArray(dataArrayString);
                    int cnt = dataArray.length();
                    if (cnt > 0) {
                        for (int i = 0; i < cnt; i++) {
                            CELMClassification data = new CELMClassification();
                            data.initWithJson(dataArray.getJSONObject(i));
                            list.add(data);
                        }
                    }
                }
                // The event object is a List of CELMClassification rather than a data box, so
                // listeners must cast it accordingly.
                m_cmsg.mEventObject = list;
            }
        }
        // A failure reply's code, e.g. 404, is passed through unchanged as the event code.
        if (code != HttpStatus.SC_OK) {
            m_cmsg.mEventCode = code;
        }
    }
}
