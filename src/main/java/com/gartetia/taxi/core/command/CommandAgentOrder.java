/*
 * Posts an agent_order request and reports the outcome to a listener as a single CoreMsg. excute
 * builds the form from CommandBase.addDefaultData, the command type and the caller's non-empty
 * parameters, then sends it with connect and read timeouts taken from CoreConsts. parse runs only
 * on HTTP 200 and fills the shared m_cmsg with the server's code and message; on success it also
 * fills the server time. The finally block delivers m_cmsg to a non-null delegate whether the
 * request succeeded, was refused or failed.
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
import org.json.JSONException;
import org.json.JSONObject;

public class CommandAgentOrder extends CommandBase 
{
	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "agent_order";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_AGENT_ORDER;
	
	public CommandAgentOrder() {
		super();
	}
	
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Failure is the default, so later steps only need to overwrite it when they learn
		// something more specific.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try 
		{
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			// A null map sends only the default pairs and the type. Entries with null or empty
			// values are skipped, so an empty string can't be sent for a key.
			if (a_params != null) 
			{
                Set<String> keys = a_params.keySet();
                for (Iterator i = keys.iterator(); i.hasNext();) 
                {
                    Object key = i.next();
                    Object value = a_params.get(key);
                    String str_key = key.toString();
                    if(value != null)
                    {
                    	 String str_value = value == null ? null : value.toString();
                         if(str_value!=null && str_value.length()>0)
                         			m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }      
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));  
			HttpClient httpclient = new DefaultHttpClient();           
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 
					CoreConsts.HTTP_TIME_OUT);            
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,  
					CoreConsts.HTTP_TIME_OUT);  
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Non-200 statuses skip parsing and report K_CMC_APP_FAILURE with a retry message.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					// A body that is not JSON, or that lacks error or code, throws here; the catch
					// then overrides the message and code set so far with K_CMC_ERR_APP_DATA.
					parse(result);
				} catch (Exception e) {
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
		} 
		catch (Exception e)
		{
			// Covers exceptions from encoding the form, connecting, timing out or reading the
			// body, and reports them as a network error.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			// Sits in finally so the listener is told on each path, including the network-error
			// path.
			if (m_delegate != null) 
			{
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	public void parse(String json) throws JSONException, MalformedURLException, ParseException
	{
		boolean state = false;
		int code = 0;
		// Success means the JSON code equals 200. For example {"code":200,"error":"","time":1500}
		// yields K_CMC_OK and time 1500.
		JSONObject jo = new JSONObject(json);
		if (jo != null) 
		{
			m_cmsg.mEventMsg = jo.getString("error");
			code = jo.getInt("code");
			if(code == HttpStatus.SC_OK)
			{
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				// optLong leaves time at 0 when the field is missing, so a zero here does not by
				// itself mean the server sent zero.
				m_cmsg.time = jo.optLong("time");
				state = true;
			}
			else 
			{
				// The server's code is copied as is, so the listener sees server codes, not
				// K_CMC_* values, on refusal.
				m_cmsg.mEventCode = code;
				m_cmsg.mEventMsg = jo.getString("error");
			}
		}
		if(!state)
		{
			m_cmsg.mEventCode = code;
		}	
	}
}
