/*
 * Sends the same "parking_manage" form POST as the manage command but tags the result with a
 * separate event type. The server sees an identical type field, so only mEventType lets a listener
 * tell the two replies apart. excute builds the form, posts it and passes a 200 body to parse.
 * Every outcome, success or a network, status or data error, ends in exactly one listener callback
 * from the finally block.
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

public class CommandParkingManageUpdate extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "parking_manage";
	/**
	 * The only value that differs from the manage command; listeners route on it.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PARKING_UPDATE;
	
    /**
     * The call is synchronous and blocks until the response or the HTTP_TIME_OUT limits; the
     * result arrives only through the listener.
     */
    public void excute(CoreMsgListener a_delegate,CoreData a_coredata,HashMap<String, String> a_params){
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		HttpPost httpRequest;
		try
        {
			httpRequest = new HttpPost("https://m.service.example/api/data.php");
			// 参数
			addDefaultData(a_coredata);
			// Added after the base defaults and before caller entries, so the server receives them
			// in that order.
			m_params.add(new BasicNameValuePair("type" , COMMAND_TYPE));
			
			if(null != a_params){
				Iterator<String> iter = a_params.keySet().iterator();
		        while (iter.hasNext()) {
		            Object key = iter.next();
		            Object val = a_params.get(key);
		            String paramKey = key.toString();
		            // Entries with a null or empty value are skipped and never sent.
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
			// Any status other than 200, such as 404 or 500, is reported as an app failure, and
			// the body is never read.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            { 
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				
				try
				{
					// A JSON or parse exception here gives a data error instead of a network
					// error.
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
        	// Delivers the message from the finally block, so an error path still notifies the
        	// listener.
        	if(null!=m_delegate)m_delegate.onCoreMsg(m_cmsg);
        }
    }
    
    public void parse(String a_jsonstr) throws JSONException,MalformedURLException, ParseException{
    	// Throws JSONException for text that is not a JSON object; excute catches it as a data
    	// error.
    	JSONObject data = new JSONObject(a_jsonstr);
		int errorCode = 0;
		if(null != data){
			m_cmsg.mEventMsg = data.getString("error");
			errorCode = data.getInt("code");
			if( errorCode == HttpStatus.SC_OK){

				m_cmsg.mEventCode = errorCode;
				// Absent or non-numeric "time" yields 0.
				m_cmsg.time = data.optLong("time");
			}else{
				m_cmsg.mEventCode = errorCode;
				m_cmsg.mEventMsg = data.getString("error");
			}
		}
		if(errorCode!=HttpStatus.SC_OK){
			m_cmsg.mEventCode = errorCode;
		}
		
    }
}
