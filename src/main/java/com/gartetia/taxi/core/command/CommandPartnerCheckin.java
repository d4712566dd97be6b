/*
 * Sends a partner check-in request as a URL-encoded form POST and turns the reply into a CoreMsg
 * that goes to a listener. excute starts a fresh message marked as failure. It fills the inherited
 * m_params with whatever addDefaultData adds, the "checkin" type and the caller's non-empty
 * values, then posts them. A 200 reply body goes to parse, which copies the server's code and
 * message into the same message; on code 200 it also attaches a CECheckin built from the whole
 * JSON object. Whatever happens, the listener, if set, receives the message once at the end.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.entity.CECheckin;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandPartnerCheckin extends CommandBase {

    private final String TAG = this.getClass().getSimpleName();
    private final String COMMAND_TYPE = "checkin";			//命令类型
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_CHECKIN;			//触发事件类型

    public CommandPartnerCheckin(){
        super();
    }
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Starts as a failure, so if no later step overwrites the code, the listener still sees a
        // failure.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        try
        {
            Random r = new Random();
            int randomNumber = Math.abs(r.nextInt());
            // A random integer is appended as the query string, so each call posts to a different
            // URL, e.g. data.php?48213.
            HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php" + "?" + String.valueOf(randomNumber));
            //使用pramsdata设定命令请求的参数

            addDefaultData(a_coredata);
            // The command name goes out as the "type" form field, placed after whatever
            // addDefaultData put in m_params.
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

            if(a_params!=null){
                Iterator paramsIter=a_params.keySet().iterator();
                while(paramsIter.hasNext())
                {
                    Object keyobject=paramsIter.next();
                    Object valueobject=a_params.get(keyobject);
                    String str_key = keyobject.toString();
                    String str_value = valueobject == null ? null : valueobject.toString();
                    // Null and empty values are dropped, so {"note": ""} adds no field; the order
                    // of added fields follows HashMap iteration and is not fixed.
                    if(str_value!=null && str_value.length()>0){
                        m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }

            HttpEntity he = new UrlEncodedFormEntity(m_params, HTTP.UTF_8);
            //设置HttpPost请求参数
            httpRequest.setEntity(he);
            HttpClient httpclient = new DefaultHttpClient();
            //请求超时
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
            //读取超时
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Only an HTTP 200 reaches parse; any other status is reported as an app failure
            // without reading the body.
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                //Get hold of the response entity
                HttpEntity entity = httpResponse.getEntity();
                String result = EntityUtils.toString(entity);
                Log.e(TAG, "result: " + result);
                try {
                    // A parse error (bad JSON, or a missing "code" or "error") is caught here and
                    // reported as a data error rather than a network error.
                    parse(result);
                } catch (Exception e) {
                    m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                }
            }
            else{
                m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
            httpclient.getConnectionManager().shutdown();
        }catch(Exception e){
            // Any exception from building the request, executing it or reading the body lands here
            // as a network error.
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        }
        finally
        {
            // The listener is called on this thread in every outcome, including after a caught
            // exception.
            if(m_delegate!=null)
            {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }

    @Override
    public void parse(String a_str_json) throws JSONException, MalformedURLException, ParseException {
        JSONObject jsonObject = new JSONObject(a_str_json);
        int event_code = 0;
        if (jsonObject != null)
        {
            // The server's "error" text is stored before the code is checked, so it stays in the
            // message even on success.
            m_cmsg.mEventMsg = jsonObject.getString("error");

            event_code = jsonObject.getInt("code");
            if(event_code == HttpStatus.SC_OK){
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
                CECheckin ceCheckin = new CECheckin();
                // CECheckin reads from the top-level object, not from a nested one.
                ceCheckin.initWithJson(jsonObject);
                m_cmsg.mEventObject = ceCheckin;
            }
            else{
                m_cmsg.mEventMsg = jsonObject.getString("error");
            }
        }

        // A non-200 server code replaces mEventCode directly, e.g. {"code":403,"error":"..."}
        // gives mEventCode 403.
        if(event_code != HttpStatus.SC_OK){
            m_cmsg.mEventCode = event_code;
        }
    }

}
