/*
 * Sends an "update_order" form POST and, on success, builds a CEDJOrderInfo from the order-related
 * objects in the JSON reply. excute sets a failure code in a fresh m_cmsg and builds the form from
 * addDefaultData, the command type and the caller's non-empty parameters. It then blocks on the
 * request and calls parse only for an HTTP 200 reply. The finally block passes m_cmsg to the
 * listener once per call.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新订单
 */
public class CommandUpdateOrder extends CommandBase {
	/**
	 * Sends an "update_order" request with event type 207. On success, the order details are
	 * returned as a CEDJOrderInfo.
	 */
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Sent as the form field "type" so the request names this command.
	 */
	private final String COMMAND_TYPE = "update_order";
	private final int    COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_USER_UPDATEORDER;
	
	public CommandUpdateOrder(){}
	
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Starting value; each outcome below replaces it before delivery.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		try {
            String urlStr = "https://m.taxi-api.example/api/data.php";
			HttpPost httpRequest = new HttpPost(urlStr);
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			
			// Caller parameters are optional. Pairs whose value is null or empty are dropped, so
			// {"oid":"12","remark":""} sends oid=12 only.
			if(a_params != null) {
				Iterator iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					Object val = a_params.get(key);
					String keyStr = key.toString();
					String valStr = val == null ? null : val.toString();
					if (valStr!=null && valStr.length()>0) {
						m_params.add(new BasicNameValuePair(keyStr, valStr));
					}
				}
			}
			
			/* 添加请求参数到请求对象*/
	        httpRequest.setEntity(new UrlEncodedFormEntity(m_params,HTTP.UTF_8));   
	        
			HttpClient httpclient = new DefaultHttpClient();
			// HttpConnectionParams writes the same connect and read timeout parameters that the
			// other commands set through CoreConnectionPNames.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			/* 发送请求并等待响应*/   
	        HttpResponse httpResponse = httpclient.execute(httpRequest);  
	        /*若状态码为200 ok*/  
	        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	        	/* 读返回数据*/   
               String strResult = EntityUtils.toString(httpResponse.getEntity());
               Log.e(TAG, "result: " + strResult );
               try {
               	// A thrown parse exception overrides any code parse already set with the
               	// data-error code.
               	parse(strResult);
               }catch (Exception e) {
  		    	m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
  		    	m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
		    }  
		    else{  
		    	// Any non-200 HTTP status ends here without reading the body.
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
			// Nothing is delivered when no listener was passed in.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
	        }
		}
	}

	/**
	 * "error" and "code" must exist, or JSONException reaches excute as a data error. A server
	 * "code" other than 200 becomes mEventCode, for example 404 gives mEventCode 404 with the
	 * "error" text as the message.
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
        		// Without an "order" key the reply still yields K_CMC_OK but no mEventObject, so a
        		// listener can see success with no order payload.
        		if (result.has("order")) {
        			CEDJOrderInfo orderinfo_data = new CEDJOrderInfo();
        			JSONObject subObject;
        			if (result.has("order")) {
        				subObject = result.getJSONObject("order");
        				// Each sub-object is filled in place through initWithJson. A key whose
        				// value is not a JSON object makes getJSONObject throw, which excute
        				// reports as a data error.
        				orderinfo_data.mOrder.initWithJson(subObject);
					}
        			// "info", "partner" and "user" are each optional. A missing one leaves that
        			// part of orderinfo_data as CEDJOrderInfo created it.
        			if (result.has("info")) {
        				subObject = result.getJSONObject("info");
        				orderinfo_data.mInfo.initWithJson(subObject);
					}
        			if (result.has("partner")) {
        				subObject = result.getJSONObject("partner");
        				orderinfo_data.mPartner.initWithJson(subObject);
					}
        			if (result.has("user")) {
        				subObject = result.getJSONObject("user");
        				orderinfo_data.mUser.initWithJson(subObject);
    				}
        			// Attached only when "order" was present.
        			m_cmsg.mEventObject = orderinfo_data;
				}
        	}
        	else {
        		m_cmsg.mEventMsg = result.getString("error");
            }
        }
        if  (code != HttpStatus.SC_OK) {
        	m_cmsg.mEventCode = code;
        }
	}

}
