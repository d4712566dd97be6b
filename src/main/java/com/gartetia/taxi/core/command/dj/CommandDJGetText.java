/*
 * Fetches tip text with a "get_text" request, or rebuilds the same result from a stored response
 * string, and reports it to a listener as a CoreMsg. Unlike the other commands here, the message
 * is created once in the constructor, so excute, exceteCache and parse all write into one object
 * for the life of the instance. Both entry points go through parse. On success, parse keeps the
 * raw JSON and an optional CEDJText in a CEDJDataBox. exceteCache then blanks that raw JSON, so
 * only a network result carries the source text.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJText;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取技巧类提示文本
 */
public class CommandDJGetText  extends CommandBase {
    private final String TAG = getClass().getSimpleName();

    private final String COMMAND_TYPE = "get_text";
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_GET_TEXT;

    /**
     * Creates the one CoreMsg this instance reports through, preset to generic failure and the
     * tip-text event type. Later calls do not reset it, so fields written by one call remain
     * visible to the next unless overwritten.
     */
    public CommandDJGetText() {
        m_cmsg = new CoreMsg();
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
    }

    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
            HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        // Logs the caller's map as given, before empty values are filtered out.
        Log.e(TAG, "params: " + a_params);
        try {
            String srcPath = "https://m.taxi-api.example/api/data.php";
            HttpPost httpRequest = new HttpPost(srcPath);
            // The form order is the default fields, then "type", then the caller's pairs.
            addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
            // 参数不为空
            if (a_params != null) {
                String key;
                String value;
                // Pairs whose value is null or empty are skipped, and the HashMap decides the
                // order of the rest.
                Iterator it = a_params.keySet().iterator();
                while (it.hasNext()) {
                    key = it.next().toString();
                    value = a_params.get(key);
                    if (value != null && value.length() > 0) {
                        m_params.add(new BasicNameValuePair(key, value));
                    }
                }
            }
            httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            // Both timeouts come from CoreConsts.HTTP_TIME_OUT; when one expires, the outer catch
            // reports a network error.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // A non-200 HTTP status skips parsing and reports APP_MSG_ERR_FAILURE.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.e(TAG, "result: " + result);
                try {
                    parse(result);
                } catch (Exception e) {
                    // Any exception from parse, including a missing key, becomes a data error.
                    m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                }
            } else {
                m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        } finally {
            // Delivers the message once per call, on success and failure alike.
            if (m_delegate != null) {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }

    public void parse(String js) throws JSONException, MalformedURLException,
            ParseException {
        JSONObject jsonObject = new JSONObject(js);
        int status_code = 0;
        CEDJDataBox data_box = new CEDJDataBox();
        if (jsonObject != null) {
            // "error" must be present: getString throws when it is missing, so even a code-200
            // reply without it ends as a data error.
            m_cmsg.mEventMsg = jsonObject.getString("error");
            status_code = jsonObject.getInt("code");
            if (status_code == HttpStatus.SC_OK) {
                // The raw response is stored only on success, next to the parsed tip.
                data_box.mJson = js;
                JSONObject subObject;
                // "text" is optional; without it the box is still delivered with mTipText unset.
                // {"code":200,"error":"","text":{...}} gives K_CMC_OK and a tip parsed from the
                // nested object.
                if(jsonObject.has("text")) {
                    data_box.mTipText=new CEDJText();
                    subObject = jsonObject.getJSONObject("text");
                    data_box.mTipText.initWithJson(subObject);
                }
                m_cmsg.mEventObject = data_box;
                // Success is reported as CoreMsgCode.K_CMC_OK, not as the JSON code.
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            } else {
                m_cmsg.mEventMsg = jsonObject.getString("error");
            }
        }
        // 判断状态码如果不为200处理数据
        if (status_code != HttpStatus.SC_OK) {
            // A non-200 code, for example 500, becomes the event code and the server's error text
            // becomes the message.
            m_cmsg.mEventCode = status_code;
        }
    }

    /**
     * Replays a stored response string through parse without any network call; a_coredata is not
     * used. It replaces the delegate and calls it once, as excute does.
     */
    public void exceteCache(CoreMsgListener a_delegate, CoreData a_coredata,
            String js) {
        m_delegate = a_delegate;
        try {
            parse(js);
            // The event object is set only by a successful parse. Clearing mJson means a box
            // rebuilt from the stored string carries "" instead of the source text.
            if (m_cmsg.mEventObject != null) {
                ((CEDJDataBox) m_cmsg.mEventObject).mJson = "";
            }
        } catch (Exception e) {
            // A stored string that fails to parse gives the same data error as a bad network body.
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
        } finally {
            if (m_delegate != null) {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }
}
