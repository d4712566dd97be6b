/*
 * Sends a "partner_login" form POST and, on success, hands the listener a CEPartner that carries a
 * token. excute builds m_params from addDefaultData, the type and the caller's non-empty values,
 * posts them URL-encoded, and passes a 200 reply body to parse. parse fills a CEPartner from the
 * "partner" object, copies the top-level "uid" into its mToken and marks the message K_CMC_OK. Any
 * other server code is copied into mEventCode along with the "error" text. The listener receives
 * exactly one message per call, whatever the outcome.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.entity.CEPartner;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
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

public class CommandPartnerLogin extends CommandBase {

    private final String TAG = this.getClass().getSimpleName();
    private final String COMMAND_TYPE = "partner_login";			//命令类型
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_LOGIN;			//触发事件类型

    public CommandPartnerLogin(){
        super();
    }
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Set to failure first, so the listener never sees success unless parse sets it.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        try
        {
            HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
            //使用pramsdata设定命令请求的参数

            addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

            if(a_params!=null){
                Iterator paramsIter=a_params.keySet().iterator();
                while(paramsIter.hasNext())
                {
                    Object keyobject=paramsIter.next();
                    Object valueobject=a_params.get(keyobject);
                    String str_key = keyobject.toString();
                    String str_value = valueobject == null ? null : valueobject.toString();
                    // Fields with null or empty values are not posted.
                    if(str_value!=null && str_value.length()>0){
                        m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }

            HttpEntity he = new UrlEncodedFormEntity(m_params, HTTP.UTF_8);
            //设置HttpPost请求参数
            httpRequest.setEntity(he);
            HttpClient httpclient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Non-200 HTTP statuses skip parsing and are reported as an app failure.
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                //Get hold of the response entity
                HttpEntity entity = httpResponse.getEntity();
                String result = EntityUtils.toString(entity);
                // Logs only the length of the reply.
                Log.e(TAG, "result: " + result.length() + " chars");
                try {
                    parse(result);
                } catch (Exception e) {
                    // A malformed or incomplete reply ends up here as a data error.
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
            // Failures while encoding, connecting or reading land here as a network error.
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        }
        finally
        {
            // Called in every outcome, on the thread that ran excute.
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
            // Created before the code check but attached only when the code is 200.
            CEPartner partner_data = new CEPartner();
            m_cmsg.mEventMsg = jsonObject.getString("error");
            event_code = jsonObject.getInt("code");
            if(event_code == HttpStatus.SC_OK){

                // A missing "partner" object or "uid" throws and becomes a data error, and no
                // entity is attached to the message.
                JSONObject dataObject = jsonObject.getJSONObject("partner");
                partner_data.initWithJson(dataObject);
                // mToken is taken from the top-level "uid", not from inside "partner".
                partner_data.mToken = jsonObject.getString("uid");

                m_cmsg.mEventObject = partner_data;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            }
            else{
                m_cmsg.mEventMsg = jsonObject.getString("error");
            }
        }
        // For example, {"code":401,"error":"..."} sets mEventCode 401 and keeps the server text in
        // mEventMsg.
        if(event_code != HttpStatus.SC_OK){
            m_cmsg.mEventCode = event_code;
        }
    }

}
