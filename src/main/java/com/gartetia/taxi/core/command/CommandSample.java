/*
 * Posts the "throw_order" request and wraps a successful reply in a CEDJDataBox sent through one
 * CoreMsg callback. excute seeds the inherited m_cmsg with a failure default and this command's
 * event type. It then sends a UTF-8 form of default fields, protocol type and non-empty caller
 * parameters to a URL carrying a random query number. An HTTP 200 body goes to parse, which reads
 * "error" and "code" and, on code 200, attaches a newly built data box. Errors at each stage map
 * to distinct codes, and the finally block hands m_cmsg to the listener when one is set.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJDataBox;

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

//====新订单信息
public class CommandSample extends CommandBase
{
	/**
	 * Log tag from the runtime class's simple name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	
	// 协议命令类型
	private final String COMMAND_TYPE = "throw_order";
	// 协议中的命令码
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_THROW_ORDER;
	
	//==============================================================================
	//====构造函数
	//==============================================================================
	public CommandSample()
	{
		
	}
	
	//==============================================================================
	//====执行
	//==============================================================================
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// This is the default failure result; it is overwritten whenever a branch reaches a
		// definite outcome.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try
		{
			// 随机数附在url后,避免缓存
			int rand = Math.abs(new Random().nextInt());
			// The random number is the whole query string, and the form data still travels in the
			// POST body; for example, a draw of 73519 gives ".../data.php?73519".
			String url = "https://m.service.example/api/data.php" + "?" + String.valueOf(rand);
			//指定请求的服务器url,指向我们在服务器的php脚本文件
			HttpPost httpRequest = new HttpPost(url);
			//将请求的参数包装成我们需要的格式
			addDefaultData(a_coredata); //部分默认字段
			// The type pair follows the default fields and comes before the caller's entries.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE)); //协议类型
			// A null map adds no caller fields.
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
			// The connection and socket timeouts are set through the raw parameter names, both to
			// HTTP_TIME_OUT, and the call blocks until the reply or a timeout.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);			
			// Non-200 statuses produce K_CMC_APP_FAILURE without the body being read.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
		    	String result = EntityUtils.toString(httpResponse.getEntity());
				// The response text is logged in full at error level.
				Log.e(TAG, "result: " + result);
				try
				{
					// A parse exception is reported as K_CMC_ERR_APP_DATA here rather than as a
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
			// The client's connections are closed after each request.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e0)
		{
			// Failures while sending the request or reading the body land here as a network error.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
	    	m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			//调用回调函数将结果输出
			if(m_delegate != null)
			{
				// Runs on every path, giving a non-null listener one message per call.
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
			// The data box is created before the code check but attached only on success; nothing
			// from the JSON is read into it here.
			CEDJDataBox data_box = new CEDJDataBox();
			// "error" and "code" must both exist, because getString and getInt throw JSONException
			// otherwise, which excute turns into a data error.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			int result = 0;
			result = jsonObject.getInt("code");
			if(result == HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				m_cmsg.mEventObject = data_box;
			}
			else
			{
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
			// A failing server code replaces the default; for example, "code": 409 sets mEventCode
			// to 409, with the message from "error".
			if(result != HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = result;
			}
		}
	}
}
