/*
 * Requests a partner configuration by posting a UTF-8 form with type "partner_config" and turns
 * the JSON reply into a CEDJPartnerConfig inside a CEDJDataBox. excute builds and sends the
 * request, then hands the body to parse. Both methods write into the inherited m_cmsg, which
 * excute passes to the listener from its finally block. A transport error, a non-200 HTTP status,
 * malformed JSON and a non-200 "code" in the body each end up as a code and message on that
 * object, never as an exception thrown to the caller.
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
import com.gartetia.taxi.core.djentity.CEDJPartnerConfig;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJPartnerConfig extends CommandBase
{
    private final String TAG = getClass().getSimpleName();
    /**
     * Sent as the "type" form field, after the pairs from addDefaultData and before the caller's
     * parameters.
     */
    private final String COMMAND_TYPE = "partner_config";
    /**
     * Stamped into mEventType on every message this command delivers, whether it succeeds or
     * fails.
     */
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PARTNERCONFIG;

    public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
    {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Starting code only; every outcome below replaces it before the listener sees the
        // message.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;

        try
        {
            String url = "https://m.service.example/api/data.php";
            do
            {
                HttpPost httpRequest = new HttpPost(url);
                addDefaultData(a_coredata);
                m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
                // Caller entries come after the fixed fields, and an entry whose value is null or
                // empty is dropped, so {"id":"5","note":""} sends only id=5.
                if (a_params != null) {
                    for (Object key : a_params.keySet()) {
                        final Object value = a_params.get(key);
                        final String str_key = key.toString();
                        final String str_value = value == null ? null : value.toString();
                        if (str_value != null && str_value.length() > 0) {
                            m_params.add(new BasicNameValuePair(str_key, str_value));
                        }
                    }
                }

                httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));

                HttpClient httpclient = new DefaultHttpClient();
                // Connect and read timeouts both use CoreConsts.HTTP_TIME_OUT, in milliseconds as
                // HttpConnectionParams expects; execute blocks the calling thread until a reply
                // arrives or a timeout fires.
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
                HttpResponse httpResponse = httpclient.execute(httpRequest);

                // Only an HTTP 200 body is read and parsed; any other status is reported as
                // K_CMC_APP_FAILURE and the body is ignored.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                {
                    String result = EntityUtils.toString(httpResponse.getEntity());
                    Log.e(TAG, "result: " + result);
                    try {
                        parse(result);
                    } catch (Exception e2) {
                        m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
                        m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                    }
                }
                else {
                    m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
                }
                httpclient.getConnectionManager().shutdown();
            } while (false);
        }catch (Exception e) {
            m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        }finally{
            // Because this runs on every path, a non-null listener gets the message exactly once,
            // on the thread that called excute.
            if(m_delegate != null)
                m_delegate.onCoreMsg(m_cmsg);
        }
    }

    /**
     * The integer "code" in the body, not the HTTP status, decides success, and "error" is copied
     * into the message before the code is checked.
     */
    public void parse(String jsonString) throws JSONException,MalformedURLException,ParseException {
        JSONObject jsonObject = new JSONObject(jsonString);
        int code = 0;
        CEDJDataBox box_data = new CEDJDataBox();
        if (jsonObject != null)
        {
            m_cmsg.mEventMsg = jsonObject.getString("error");
            code = jsonObject.getInt("code");
            // A body code of 200 hands the whole top-level object to
            // CEDJPartnerConfig.initWithJson and sets the event code to K_CMC_OK instead of 200.
            if (code == HttpStatus.SC_OK)
            {
                box_data.mPartnerConfig = new CEDJPartnerConfig();
                box_data.mPartnerConfig.initWithJson(jsonObject);
                m_cmsg.mEventObject = box_data;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            }
            else
                m_cmsg.mEventMsg = jsonObject.getString("error");
        }
        // Any other body code becomes the event code as is, so a body with code 403 gives
        // mEventCode 403 together with the server's "error" text.
        if (code != HttpStatus.SC_OK)
        {
            m_cmsg.mEventCode = code;
        }
    }
}
