/*
 * Sends an "update_template" form POST and reports whether the server accepted it, attaching no
 * payload. excute sets a failure code in a fresh m_cmsg and builds the form from addDefaultData,
 * the command type and the caller's non-empty parameters. It then blocks on the request and calls
 * parse only for an HTTP 200 reply. The finally block hands m_cmsg to the listener once per call,
 * whatever the outcome.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandUpdateTemplate extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Sent as the form field "type" so the request names this command.
	 */
	private final String COMMAND_TYPE = "update_template";
	/**
	 * Copied into mEventType so listeners can tell this result apart.
	 */
	private final int    COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_UPDATE_TEMPLATE;
	
	public CommandUpdateTemplate(){}
	
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Starting value; replaced by every branch below before delivery.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		try {
            String urlStr = "https://m.taxi-api.example/api/data.php";
			HttpPost httpRequest = new HttpPost(urlStr);
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			
			// Null or empty values are skipped, so {"tid":"3","name":""} sends only tid=3.
			if(a_params != null) {
				Iterator iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					Object val = a_params.get(key);
					String keyStr = key.toString();
					if (val != null) {
						String valStr = val == null ? null : val.toString();
						if (valStr!=null && valStr.length()>0) {
							m_params.add(new BasicNameValuePair(keyStr, valStr));
						}
					}
				}
			}
			/* 添加请求参数到请求对象*/
	        httpRequest.setEntity(new UrlEncodedFormEntity(m_params,HTTP.UTF_8));   

			HttpClient httpclient = new DefaultHttpClient();
			// The connect wait and the read wait both use CoreConsts.HTTP_TIME_OUT; a timeout
			// lands in the outer catch as a network error.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);//超时设置  
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);//读取超时  
			
			/* 发送请求并等待响应*/   
	        HttpResponse httpResponse = httpclient.execute(httpRequest);  
	        /*若状态码为200 ok*/  
	        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	        	/* 读返回数据*/   
               String strResult = EntityUtils.toString(httpResponse.getEntity());
               Log.e(TAG, "result: " + strResult );
               try {
               	// If parse throws, the data-error code and its fixed message replace whatever
               	// parse had set.
               	parse(strResult);
               }catch (Exception e) {
               	m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
               	m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
		    }  
		    else{  
		    	// Any HTTP status other than 200; the body is not read.
		    	m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
		    	m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
	        httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			// Catches encoding, connection, timeout and body-reading failures.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally{
			// The message is delivered only when a listener exists.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
	        }
		}
	}

	/**
	 * Needs "error" and "code"; a missing key throws to excute. On 200 it sets K_CMC_OK and no
	 * payload. Otherwise the server's code becomes mEventCode, for example 409 gives mEventCode
	 * 409, with "error" as the message.
	 */
	@Override
	public void parse(String jsonStr) throws JSONException,
			MalformedURLException, ParseException {
	    JSONObject result = new JSONObject(jsonStr);
	    int code = 0;
        if (result != null) {
        	m_cmsg.mEventMsg = result.getString("error");
        	code = result.getInt("code");
        	if (code == HttpStatus.SC_OK) {
        		m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
        		
        	}
        	else {
        		m_cmsg.mEventCode = code;
        		m_cmsg.mEventMsg = result.getString("error");
            }
        }
        if  (code != HttpStatus.SC_OK) {
        	m_cmsg.mEventCode = code;
        }
	}

}
