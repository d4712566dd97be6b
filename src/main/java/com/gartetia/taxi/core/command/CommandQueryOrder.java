/*
 * Fetches the order currently in progress and reports it through one CoreMsg callback. excute
 * prepares the inherited m_cmsg with a failure default and this command's event type. It then
 * POSTs the default fields, "type" = "query_order" and the caller's non-empty parameters as a
 * UTF-8 form, and passes an HTTP 200 body to parse. parse takes "error" and "code" from the JSON.
 * With code 200 it marks success and, if an "order" object exists, assembles a CEDJOrderInfo from
 * the "order", "info", "partner" and "user" sections. Failures at any stage become a code and
 * message in m_cmsg, which the finally block gives to the listener when one is set.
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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

//==============================================================================
//====查询当前正在执行的订单
//==============================================================================
public class CommandQueryOrder extends CommandBase
{
	/**
	 * Log tag derived from the runtime class name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	
	// 协议命令类型
	private final String COMMAND_TYPE = "query_order";
	// 协议中的命令码
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_USER_QUERYORDER;
	
	//==============================================================================
	//====构造函数
	//==============================================================================
	public CommandQueryOrder()
	{
		
	}
	
	//==============================================================================
	//====执行
	//==============================================================================
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// This is the default outcome; it is kept only when nothing later assigns a code.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try
		{
			//指定请求的服务器url,指向我们在服务器的php脚本文件
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			//将请求的参数包装成我们需要的格式
			addDefaultData(a_coredata); //部分默认字段
			// The protocol type follows the default fields and precedes the caller's pairs.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE)); //协议类型
			// When the map is null, only the default fields and "type" are posted.
			if (a_params != null) 
			{
				Iterator<String> ikeys = a_params.keySet().iterator();
				while (ikeys.hasNext()) 
				{
					Object okey = ikeys.next();
					Object ovalue = a_params.get(okey);
					String str_key = okey.toString();
					// A null or empty value is skipped.
					String str_value = ovalue == null ? null : ovalue.toString();
					if(str_value != null && str_value.length() > 0)
					{
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			// Connect and read timeouts both use HTTP_TIME_OUT, and the current thread waits for
			// the reply during that time.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);			
			// Any status other than 200 yields K_CMC_APP_FAILURE, and the body is left unread.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
		    	String result = EntityUtils.toString(httpResponse.getEntity());
				// The full response body is written to the log at error level.
				Log.e(TAG, "result: " + result);
				try
				{
					// A parse failure is handled here as K_CMC_ERR_APP_DATA, separate from the
					// network errors caught below.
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
			// The client's connection manager is shut down after each request, so every call opens
			// its own connection.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e0)
		{
			// Covers failures while building, sending or reading the request.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
	    	m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			//调用回调函数将结果输出
			if(m_delegate != null)
			{
				// Runs on every path, so a registered listener receives one message per excute
				// call.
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
			JSONObject itemObject = null;
			// "error" and "code" are required; a missing key throws JSONException, which excute
			// reports as a data error.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			int result = 0;
			result = jsonObject.getInt("code");
			// Code 200 counts as success even without an "order" key; in that case this command
			// leaves mEventObject unset.
			if(result == HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				if(jsonObject.has("order"))
				{
					// Each section is loaded with initWithJson into a member that the
					// CEDJOrderInfo constructor supplies. If any load throws, the whole result
					// becomes a data error rather than a partial order.
					CEDJOrderInfo orderinfo_data = new CEDJOrderInfo();
					if(jsonObject.has("order"))
					{
						itemObject = jsonObject.getJSONObject("order");
						orderinfo_data.mOrder.initWithJson(itemObject);
					}
					// "info", "partner" and "user" are read only when "order" exists. An absent
					// section leaves that member of CEDJOrderInfo as constructed.
					if(jsonObject.has("info"))
					{
						itemObject = jsonObject.getJSONObject("info");
						orderinfo_data.mInfo.initWithJson(itemObject);
					}
					if(jsonObject.has("partner"))
					{
						itemObject = jsonObject.getJSONObject("partner");
						orderinfo_data.mPartner.initWithJson(itemObject);
					}
					if(jsonObject.has("user"))
					{
						itemObject = jsonObject.getJSONObject("user");
						orderinfo_data.mUser.initWithJson(itemObject);
					}
					m_cmsg.mEventObject = orderinfo_data;
				}
			}
			else
			{
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
			// A failing server code replaces the default; for example, "code": 500 gives
			// mEventCode 500, with the message from "error".
			if(result != HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = result;
			}
		}
	}
}
