/*
 * Fetches configuration with a config request and builds a CEDJBridge from the reply's
 * loading_bridge entries. excute assembles the form from CommandBase.addDefaultData, the type and
 * the caller's non-empty parameters, and posts it. On HTTP 200 it passes the body to parse, which
 * fills the shared m_cmsg. Unlike the sibling commands, it also attaches the raw reply text to
 * m_cmsg.jsonStr before notifying the delegate, so a listener can keep the body for later use. The
 * delegate, if present, is called once from finally.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJBridge;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandBridge extends CommandBase 
{
	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "config";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_BRIDGE;
	
	public CommandBridge() 
	{
		super();
	}
	
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) 
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		// Starts empty so jsonStr gets a value even when no body was read, such as on a network
		// failure or a non-200 status.
		String result = "";
		try 
		{
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if (a_params != null) 
			{
                Set<String> keys = a_params.keySet();
                for (Iterator i = keys.iterator(); i.hasNext();) 
                {
                    Object key = i.next();
                    Object value = a_params.get(key);
                    String str_key = key.toString();
                    // A null value gives a null string and an empty value fails the length test,
                    // so neither becomes a form field.
                    String str_value = value == null ? null : value.toString();
                     if(str_value!=null && str_value.length()>0)
                     			m_params.add(new BasicNameValuePair(str_key, str_value));
                }
            }      
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));  
			HttpClient httpclient = new DefaultHttpClient(); 
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 
					CoreConsts.HTTP_TIME_OUT);            
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,  
					CoreConsts.HTTP_TIME_OUT);  
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only a 200 response is read and parsed; other statuses report K_CMC_APP_FAILURE and
			// leave result empty.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				System.out.println(result);
				try 
				{
					// A parse exception replaces the message and code with K_CMC_ERR_APP_DATA, but
					// result still holds the body, so jsonStr carries the unparsed text.
					parse(result);
				} 
				catch (Exception e)
				{
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} 
			else 
			{
				m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e)
		{
			// Exceptions while building, sending or reading the request end here as
			// K_CMC_ERR_APP_NETWORK.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			if (m_delegate != null) 
			{
				// jsonStr is set only when a delegate exists, right before it is called.
				m_cmsg.jsonStr = result;
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	public void parse(String json) throws JSONException, MalformedURLException, ParseException
	{
		boolean state = false;
		int code = 0;
		// The JSON code, not the HTTP status, marks success; an error field must be present or
		// getString throws.
		JSONObject jo = new JSONObject(json);
		if (jo != null) 
		{
			m_cmsg.mEventMsg = jo.getString("error");
			code = jo.getInt("code");
			if(code == HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				
				// A bridge is created even when loading_bridge is missing or empty, so a
				// successful reply always yields a CEDJBridge in mEventObject.
				CEDJBridge bridge = new CEDJBridge();
				
				if (jo.has("loading_bridge"))
				{
					JSONArray objs = jo.optJSONArray("loading_bridge");
					if(objs.length() > 0 )
					{
							// Every element of the array is passed in order to the same CEDJBridge
							// instance, not to a new one each time.
							for (int i = 0; i < objs.length(); i++) 
							{
								bridge.initWithJson(objs.getJSONObject(i));
							}
					}
				}
				
				m_cmsg.mEventObject = bridge;
				state = true;
			}
			else 
			{
				m_cmsg.mEventMsg = jo.getString("error");
			}
		}
		// On refusal the else branch sets only the message; this step sets mEventCode to the
		// server's code, e.g. 500 for a reply with code 500.
		if(!state)
		{
			m_cmsg.mEventCode = code;
		}	
	}
}
