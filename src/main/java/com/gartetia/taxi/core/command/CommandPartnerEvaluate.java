/*
 * Posts a partner evaluation as a URL-encoded form and reports only success or failure to a
 * CoreMsgListener; no data object is attached. excute builds m_params from addDefaultData, the
 * "partner_evaluate" type and the caller's non-empty values, sends them, and passes a 200 reply to
 * parse. parse accepts only server code 200 as K_CMC_OK; for any other code it stores the server's
 * code and "error" text. Transport, HTTP-status and JSON problems each map to a separate
 * CoreMsgCode pair.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;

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

public class CommandPartnerEvaluate extends CommandBase {

    private final String TAG = this.getClass().getSimpleName();
    private final String COMMAND_TYPE = "partner_evaluate";			//命令类型
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_EVALUATE;			//触发事件类型

    public CommandPartnerEvaluate(){
        super();
    }
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Set to failure first, so an outcome not covered below still reaches the listener as a
        // failure.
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
                    // Null or empty values are left out, e.g. {"score":"5","comment":""} sends
                    // only score.
                    if(str_value!=null && str_value.length()>0){
                        m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }

            // Form fields are URL-encoded as UTF-8.
            HttpEntity he = new UrlEncodedFormEntity(m_params, HTTP.UTF_8);
            //设置HttpPost请求参数
            httpRequest.setEntity(he);
            // Connect and read timeouts are 5000 ms each.
            HttpClient httpclient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);

            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Only a status-200 reply has its body read and parsed.
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                //Get hold of the response entity
                HttpEntity entity = httpResponse.getEntity();
                String result = EntityUtils.toString(entity);
                Log.e(TAG, "result: " + result);
                try {
                    // Parse exceptions are caught here, so a malformed reply is reported as a data
                    // error, not a network error.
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
            // This also catches failures before sending, such as building the entity.
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        }
        finally
        {
            // Runs after both the success and the failure paths, so the listener is called exactly
            // once per call.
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
            // Both "error" and "code" are required; a missing key throws and becomes a data error
            // in excute.
            m_cmsg.mEventMsg = jsonObject.getString("error");
            event_code = jsonObject.getInt("code");
            if(event_code == HttpStatus.SC_OK){
                // The message keeps the server's "error" text even on success.
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            }
            else{
                m_cmsg.mEventMsg = jsonObject.getString("error");
            }
        }
        // For example, {"code":500,"error":"x"} leaves mEventCode 500 and mEventMsg "x".
        if(event_code != HttpStatus.SC_OK){
            m_cmsg.mEventCode = event_code;
        }
    }

}
