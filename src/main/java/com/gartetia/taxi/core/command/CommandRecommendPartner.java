/*
 * Sends a "recommend_partner" request to the server and reports the result code and message
 * through one CoreMsg callback. excute sets the inherited m_cmsg to a failure default tagged with
 * this command's event type. It then builds a UTF-8 form from the default fields, the protocol
 * type and the caller's non-empty parameters, POSTs it, and hands an HTTP 200 body to parse. parse
 * reads "error" and "code" and records success or the server's failure code, with no event object.
 * Transport errors, bad statuses and malformed JSON each map to their own code, and the finally
 * block always offers m_cmsg to a non-null listener.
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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

//==============================================================================
//====代驾师推荐给消费者
//==============================================================================
//    给服务器发类型为recommend_partner 的 HTTP请求
//==============================================================================
public class CommandRecommendPartner extends CommandBase
{
	/**
	 * Tag for log output, from the runtime class name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	
	// 协议命令类型
	private final String COMMAND_TYPE = "recommend_partner";
	// 协议中的命令码
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_COMMON_RECOMMENDPARTNER;
	
	//==============================================================================
	//====构造函数
	//==============================================================================
	public CommandRecommendPartner()
	{
		
	}
	
	//==============================================================================
	//====执行
	//==============================================================================
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// This is the fallback result; every later branch that succeeds or fails in a known way
		// overwrites it.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try
		{
			//指定请求的服务器url,指向我们在服务器的php脚本文件
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			//将请求的参数包装成我们需要的格式
			addDefaultData(a_coredata); //部分默认字段
			// The protocol type comes after the default fields and before the caller's values.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE)); //协议类型
			// Passing null skips the caller section entirely.
			if (a_params != null) 
			{
				Iterator<String> ikeys = a_params.keySet().iterator();
				while (ikeys.hasNext()) 
				{
					Object okey = ikeys.next();
					Object ovalue = a_params.get(okey);
					String str_key = okey.toString();
					// Null and empty values are not sent.
					String str_value = ovalue == null ? null : ovalue.toString();
					if(str_value != null && str_value.length() > 0)
					{
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			// Connection setup and socket reads are each bounded by HTTP_TIME_OUT, and this method
			// blocks its thread for the round trip.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);			
			// Statuses other than 200 give K_CMC_APP_FAILURE, and the body is not read.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
		    	String result = EntityUtils.toString(httpResponse.getEntity());
				// The entire response text is logged at error level.
				Log.e(TAG, "result: " + result);
				try
				{
					// Any exception from parse becomes K_CMC_ERR_APP_DATA here instead of a
					// network error.
					parse(result);
				} 
				catch (Exception e)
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
			// The connection manager is released after each request, so no connection is kept
			// between calls.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e0)
		{
			// Network-level failures, such as timeouts, refused connections or entity read errors,
			// are reported with K_CMC_ERR_APP_NETWORK.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
	    	m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			//调用回调函数将结果输出
			if(m_delegate != null)
			{
				// The finally block guarantees the listener one callback per excute, on the
				// caller's thread.
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	//==============================================================================
	//====解析返回结果
	//==============================================================================
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException
	{
		//使用json解析字符串
		JSONObject jsonObject = new JSONObject(jsonString);
		if(jsonObject != null)
		{
			// A reply lacking "error" or "code" throws JSONException, which the caller records as
			// a data error.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			int result = 0;
			result = jsonObject.getInt("code");
			// Success sets K_CMC_OK only; the reply carries nothing further that is read here.
			if(result == HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			}
			else
			{
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
			// A server code other than 200 becomes the event code; for example, "code": 404 gives
			// mEventCode 404, with the server's "error" text.
			if(result != HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = result;
			}
		}
	}
}
