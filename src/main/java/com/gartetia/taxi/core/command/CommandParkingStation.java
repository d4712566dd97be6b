/*
 * Posts a "parking_station" form to the shared endpoint and reports only the server's code and
 * message to the listener. excute builds the form, adds a random query string to the URL, posts it
 * and passes a 200 body to parse. parse sets no payload; on success the message carries code 200
 * and the server's "error" text. A network, status or data failure each sets its own error code
 * before the finally block notifies the listener.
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
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandParkingStation extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	/**
	 * Sent as the "type" form field.
	 */
	private final String COMMAND_TYPE = "parking_station";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_PARKING_STATION;
	
    public void excute(CoreMsgListener a_delegate,CoreData a_coredata,HashMap<String, String> a_params){
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		HttpPost httpRequest;
		try
        {
			// random query suffix keeps the request from being served from a cache
			String str = "" + Math.abs(new Random().nextInt());
 			// The suffix is part of the URL only; the form body holds the real parameters.
 			httpRequest = new HttpPost("https://m.service.example/api/data.php"+"?"+str);
			// 参数
			addDefaultData(a_coredata);
			// Comes after the base defaults and before caller entries.
			m_params.add(new BasicNameValuePair("type" , COMMAND_TYPE));
			if(null != a_params){
				Iterator<String> iter = a_params.keySet().iterator();
		        while (iter.hasNext()) {
		            Object key = iter.next();
		            Object val = a_params.get(key);
		            String paramKey = key.toString();
		            // Null and empty values are skipped.
		            if(null!=val){
		            	String paramVal = val == null ? null : val.toString();
			            if(null!=paramVal&&paramVal.length()>0){
			            	m_params.add(new BasicNameValuePair(paramKey , paramVal));
			            }
		            }
		        }
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            { 
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				
				try
				{
					// A malformed body or a missing "code" or "error" gives a data error.
					parse(result);
				}catch(Exception ex)
				{
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
            }
            else
            {
            	 m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				 m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
			httpclient.getConnectionManager().shutdown();
        }catch(Exception ex)
        {
        	m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
			
        }finally
        {
        	// Always runs, so the listener gets one message per call when it is set.
        	if(null!=m_delegate)m_delegate.onCoreMsg(m_cmsg);
        }
    }
    
    /**
     * For {"code":200,"error":"ok"}, code 200 and message "ok"; for {"code":403,"error":"no"},
     * code 403 (from the check below) and message "no".
     */
    public void parse(String a_jsonstr) throws JSONException,MalformedURLException, ParseException{
    	JSONObject data = new JSONObject(a_jsonstr);
		int errorCode = 0;
		if(null != data){
			m_cmsg.mEventMsg = data.getString("error");
			errorCode = data.getInt("code");
			// Success carries no payload; listeners should check the code only.
			if( errorCode == HttpStatus.SC_OK){
				m_cmsg.mEventCode = errorCode;
			}else{
				// This branch only sets the message; the check below sets the code.
				m_cmsg.mEventMsg = data.getString("error");
			}
		}
		if(errorCode!=HttpStatus.SC_OK){
			m_cmsg.mEventCode = errorCode;
		}
		
    }
}
