/*
 * Sends a "get_family" request to the shared data endpoint as a UTF-8 form POST and reports the
 * outcome to a listener as a single CoreMsg. excute creates a fresh message preset to failure,
 * fills the inherited m_params list and posts it. It hands any HTTP 200 body to parse, which
 * writes the JSON "code", the optional "error" text and, when "family" is present, a CEDJPartner
 * wrapped in a CEDJDataBox into that same message. The finally block then delivers the message
 * once to a non-null delegate.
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
import com.gartetia.taxi.core.djentity.CEDJPartner;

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

/*
 * 获取伙伴信息
 * */
public class CommandDJGetFamily extends CommandBase {
    private final String TAG = getClass().getSimpleName();

    /**
     * Sent as the value of the "type" form field on every request.
     */
    private final String COMMAND_TYPE = "get_family";// 获取伙伴信息
    /**
     * Stamped into mEventType so the listener can tell which command produced the message.
     */
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_GET_FAMILY;

    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Starts as a generic failure, so any path that does not overwrite the code still reports
        // failure.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        try {

            String srcPath = "https://m.taxi-api.example/api/data.php";
            HttpPost httpRequest = new HttpPost(srcPath);
            // The form holds the fields added by addDefaultData, then "type", then the caller's
            // pairs, in that order.
            addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
            // 参数不为空
            if (a_params != null) {
                String key;
                String value;
                // HashMap iteration order is unspecified, so the caller's pairs reach the form in
                // no fixed order. Only non-null, non-empty values are sent: {"k1":"v","k2":""}
                // adds only k1=v.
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
            // Connect and read both use CoreConsts.HTTP_TIME_OUT; a timeout throws into the outer
            // catch and is reported as a network error.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Only an HTTP 200 body is parsed; any other status gives APP_MSG_ERR_FAILURE and no
            // event object.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.e(TAG, "result: " + result);
                try {
                    parse(result);
                } catch (Exception e) {
                    // A body that is not JSON, or one without "code", throws out of parse and is
                    // reported as a data error, replacing the code parse may already have set.
                    m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                }
            } else {
                m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            // Any exception from building the form, connecting or reading the body ends here as a
            // network error.
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        } finally {
            // Runs on every path, so the listener gets one callback per call; with no delegate the
            // result is dropped.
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
            // "error" is optional here; without it mEventMsg keeps its previous value.
            if (jsonObject.has("error")) {
                m_cmsg.mEventMsg = jsonObject.getString("error");
            }
            status_code = jsonObject.getInt("code");
            // The server's code becomes the event code directly, so success is reported as 200.
            m_cmsg.mEventCode = status_code;
            if (status_code == HttpStatus.SC_OK) {
                if (jsonObject.has("family")) {
                    data_box.mPartner = new CEDJPartner();
                    // The partner is read from the whole top-level object; "family" only decides
                    // whether one is built. {"code":200,"family":...} gives code 200 and a box
                    // with mPartner, while {"code":200} gives code 200 and no object.
                    data_box.mPartner.initWithJson(jsonObject);
                    m_cmsg.mEventObject = data_box;
                }
            }
        }
        // 判断状态码如果不为200处理数据
        if (status_code != HttpStatus.SC_OK) {
            // For example {"code":401,"error":"x"} ends with code 401, message "x" and no event
            // object.
            m_cmsg.mEventCode = status_code;
        }
    }
}
