/*
 * Requests partner information with a form POST of type "partner_info" and returns a
 * CEDJPartnerInfo inside a CEDJDataBox. excute builds the form and performs the blocking request,
 * and parse interprets the JSON body. Both write into the inherited m_cmsg, which reaches the
 * listener from excute's finally block. Success depends on the body's "code" field being 200;
 * every other outcome is encoded as an event code and message.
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
import com.gartetia.taxi.core.djentity.CEDJPartnerInfo;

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

public class CommandDJPartnerInfo extends CommandBase
{
    private final String TAG = getClass().getSimpleName();
    /**
     * Form value of "type" that marks this as a partner info request.
     */
    private final String COMMAND_TYPE = "partner_info";
    /**
     * Event type carried by each message this command delivers.
     */
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_INFO;

    public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
    {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Starting code that every later branch replaces.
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
                // Each caller entry with a non-empty value becomes a form pair after "type"; for
                // {"pid":"9","x":null} only pid=9 is sent.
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
                // The POST body is the URL-encoded pair list in UTF-8.
                httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));

                HttpClient httpclient = new DefaultHttpClient();
                // Both timeouts use CoreConsts.HTTP_TIME_OUT milliseconds; the call below blocks
                // until the server replies or a timeout fires.
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
                HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
                HttpResponse httpResponse = httpclient.execute(httpRequest);

                // Only HTTP 200 leads to parsing; other statuses are reported as
                // K_CMC_APP_FAILURE.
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
            // Delivers the result once on every path, synchronously on the caller's thread.
            if(m_delegate != null)
                m_delegate.onCoreMsg(m_cmsg);
        }
    }

    /**
     * Copies "error" into the message, then decides success from the integer "code" in the body.
     */
    public void parse(String jsonString) throws JSONException,MalformedURLException,ParseException {
        JSONObject jsonObject = new JSONObject(jsonString);
        int code = 0;
        CEDJDataBox box_data = new CEDJDataBox();
        if (jsonObject != null)
        {
            m_cmsg.mEventMsg = jsonObject.getString("error");
            code = jsonObject.getInt("code");
            // On body code 200 the entire top-level object goes to CEDJPartnerInfo.initWithJson,
            // the box becomes the event object and the code becomes K_CMC_OK.
            if (code == HttpStatus.SC_OK)
            {
                box_data.partnerInfo = new CEDJPartnerInfo();
                box_data.partnerInfo.initWithJson(jsonObject);
                m_cmsg.mEventObject = box_data;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            }
            else
                m_cmsg.mEventMsg = jsonObject.getString("error");
        }
        // A body code other than 200 is reported unchanged, so code 401 gives mEventCode 401 and
        // no event object.
        if (code != HttpStatus.SC_OK)
        {
            m_cmsg.mEventCode = code;
        }
    }
}
