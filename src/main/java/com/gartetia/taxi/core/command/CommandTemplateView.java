/*
 * Sends a "template_view" form POST and turns the JSON reply into a CEDJDataBox of CEDJPrice
 * entries for the caller's listener. excute sets a failure code in a fresh m_cmsg and builds the
 * form from addDefaultData, the command type and the caller's parameters. It then blocks on the
 * request. parse runs only on an HTTP 200 reply, and it overwrites the code, message and payload
 * in that same m_cmsg. The finally block hands m_cmsg to the listener once per call whatever
 * happens, so callers read the outcome from mEventCode, never from an exception.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPrice;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandTemplateView extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Sent as the form field "type", so the request names this command.
	 */
	private final String COMMAND_TYPE = "template_view";
	/**
	 * Copied into mEventType so the listener can tell which command produced a message.
	 */
	private final int    COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_TEMPLATE_VIEW;
	
	public CommandTemplateView(){}
	
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Starting value only: each branch below replaces it, and the finally block delivers
		// whichever code was set last.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		try {
            String urlStr = "https://m.taxi-api.example/api/data.php";
			HttpPost httpRequest = new HttpPost(urlStr);
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			
			// Caller parameters are optional, and entries whose value is null or empty are
			// dropped. For example, {"id":"5","note":""} adds only id=5. A key that m_params
			// already holds is not replaced, so that name is sent twice.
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
			// Both the connect wait and the read wait use CoreConsts.HTTP_TIME_OUT, so a stalled
			// server ends in an exception and the network-failure branch.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);//超时设置  
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);//读取超时  
			
			/* 发送请求并等待响应*/   
	        HttpResponse httpResponse = httpclient.execute(httpRequest);  
	        
	        /*若状态码为200 ok*/  
	        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	        	/* 读返回数据*/   
               String strResult = EntityUtils.toString(httpResponse.getEntity());
               Log.e(TAG, "result: " + strResult );
               // If parse throws (bad JSON, or a missing "error" or "code"), the data-error code
               // replaces anything parse had already set, even K_CMC_OK.
               try {
               	parse(strResult);
               }catch (Exception e) {
               	m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
               	m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
		    }  
		    else{  
		    	// Any HTTP status other than 200 lands here; the body is not read and parse is not
		    	// called.
		    	m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
		    	m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
	        httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			// Catches exceptions from building the entity, from execute (including timeouts) and
			// from reading the body.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally{
			// The listener is optional; with none, the result is built and then discarded.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
	        }
		}
	}

	/**
	 * The reply carries its own status. A "code" of 200 means success, and any other value becomes
	 * mEventCode. For example, code 403 gives mEventCode 403 with the server's "error" text as the
	 * message. getString and getInt throw JSONException on a missing key, and excute turns that
	 * into the data-error result.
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
        		CEDJDataBox data_box = new CEDJDataBox();
				data_box.priceArr = new ArrayList<CEDJPrice>();
				// A missing "prices_config" leaves priceArr empty, not null. Each element must be
				// an object, or getJSONObject throws and the whole reply counts as a data error.
				JSONArray priceJa = result.optJSONArray("prices_config");
				for(int i = 0; priceJa != null && i < priceJa.length(); i++) {
					CEDJPrice p = new CEDJPrice();
					p.initWithJson(priceJa.getJSONObject(i));
					data_box.priceArr.add(p);
				}
				m_cmsg.mEventObject = data_box;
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
