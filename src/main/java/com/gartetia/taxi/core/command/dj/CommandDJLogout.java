/*
 * Sends a "logout" request to the service as a form-encoded POST and reports the result to a
 * listener in one CoreMsg. excute creates the message with a failure code and fills the inherited
 * m_params list with the caller's non-empty parameters, then posts it. It passes the body of a 200
 * response to parse, which replaces code and message with values from the JSON. The finally block
 * hands m_cmsg to the delegate, if there is one, once per call, whether the request succeeded or
 * not.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;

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

public class CommandDJLogout extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	/**
	 * The two final fields declared below are assigned here; a blank final only has to be set once
	 * in every constructor.
	 */
	public CommandDJLogout() {
		COMMAND_TYPE = "logout";
	    COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_LOGOUT;
	}
	
	private final String COMMAND_TYPE;
	private final int COMMAND_EVT_TYPE;
	   
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Starts as a generic failure, so any path that never sets a code still reports failure.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

	    try 
	    {
	    	HttpPost httpRequest=new HttpPost("https://m.taxi-service.example/api/data.php");
	    	addDefaultData(a_coredata);
	    	// All commands post to the same data.php URL, and this "type" pair is the value that
	    	// differs between them.
	    	m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
	    	if (a_params != null)
	    	{
	    		Iterator itor = a_params.keySet().iterator();
	    		while (itor.hasNext()) 
	    		{
	    			Object param_key = itor.next();
	    			Object param_value = a_params.get(param_key);
	    			String str_key = param_key.toString();
	    			String str_value = param_value == null ? null : param_value.toString();
	    			// Null or empty values are dropped, e.g. {"a":"1","b":""} sends only a=1.
	    			if (str_value != null && str_value.length() > 0)
	    				m_params.add(new BasicNameValuePair(str_key, str_value));
				}
	    	}
	    	
	    	httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
	    	HttpClient httpclient = new DefaultHttpClient();
	    	HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
	    	HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
	    	// Connect and read timeouts both use CoreConsts.HTTP_TIME_OUT; a timeout or I/O
	    	// failure jumps to the outer catch and is reported as a network error.
	    	HttpResponse httpResponse = httpclient.execute(httpRequest);
	    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	    	{
	    		String strResult = EntityUtils.toString(httpResponse.getEntity());
	    		Log.e(TAG, "result: " + strResult);
	    		try
	    		{
	    			// A malformed reply or a missing "code" or "error" key is reported as a data
	    			// error, not a network error.
	    			parse(strResult);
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
	    	
	    	httpclient.getConnectionManager().shutdown();
	    }
		catch (Exception e) 
	    {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			if (m_delegate != null)
			{
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	/**
	 * Reads the server's "code" and "error". A code of 200 means success: the event code becomes
	 * K_CMC_OK and an empty CEDJDataBox is attached. Any other code, e.g. 401, is passed through
	 * as the event code, with the server's error text as the message.
	 */
	public void parse(String content) throws JSONException, MalformedURLException, ParseException
    {
		JSONObject json = new JSONObject(content);
		int ret = 0;
		CEDJDataBox box_data = new CEDJDataBox();
		if (json != null)
		{
			ret = json.getInt("code");
			m_cmsg.mEventCode = ret;
			m_cmsg.mEventMsg = json.getString("error");
			if (ret == HttpStatus.SC_OK)
			{
				m_cmsg.mEventObject = box_data;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			}
			else
			{
				m_cmsg.mEventMsg = json.getString("error");
			}
			
		}
		
		// For a non-200 code the raw value is stored again here; for 200 the K_CMC_OK set above is
		// kept.
		if (ret != HttpStatus.SC_OK)
		{
			m_cmsg.mEventCode = ret;
		}
    }
	
}
