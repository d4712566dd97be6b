/*
 * Submits a rating for an order ("user_evaluate") as a form POST and reports success or failure to
 * a listener. excute builds and sends the request and maps network, HTTP and parse failures to
 * error codes. parse reads only "code" and the optional "error" from the reply. The delegate is
 * called with m_cmsg from the finally block once per call.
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

public class CommandDJOrderComment extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	public CommandDJOrderComment() {
		COMMAND_TYPE = "user_evaluate";
	    COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_ORDER_COMMENT;
	}
	
	private final String COMMAND_TYPE;
	private final int COMMAND_EVT_TYPE;
	   
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Default failure, replaced by parse or by one of the catch branches below.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

	    try 
	    {
	    	HttpPost httpRequest=new HttpPost("https://m.taxi-service.example/api/data.php");
	    	addDefaultData(a_coredata);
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
	    			// Null or empty values are left out of the form body.
	    			if (str_value != null && str_value.length() > 0)
	    				m_params.add(new BasicNameValuePair(str_key, str_value));
				}
	    	}
	    	
	    	httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
	    	HttpClient httpclient = new DefaultHttpClient();
	    	HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
	    	HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
	    	HttpResponse httpResponse = httpclient.execute(httpRequest);
	    	// Any status other than 200 becomes an app failure, and the body is not read.
	    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	    	{
	    		String strResult = EntityUtils.toString(httpResponse.getEntity());
	    		Log.e(TAG, "result: " + strResult);
	    		try
	    		{
	    			// A malformed reply or a missing "code" becomes a data error.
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
	 * Here "error" is optional and is only read when present. On code 200 the message is replaced
	 * by a fixed success text and the event code stays the raw 200. Any other code is passed
	 * through, with the server's error text if there is one.
	 */
	public void parse(String content) throws JSONException, MalformedURLException, ParseException
    {
		JSONObject jsonObject = new JSONObject(content);
		int ret = 0;
		CEDJDataBox data_box = new CEDJDataBox();
		if (jsonObject != null)
		{
			if (jsonObject.has("error"))
			{
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
			
			// "code" is required; if it is missing, a JSONException is thrown, and excute reports
			// it as a data error.
			ret = jsonObject.getInt("code");
			
			m_cmsg.mEventCode = ret;
			if (ret == HttpStatus.SC_OK)
			{
				m_cmsg.mEventMsg = "提交成功";
			}
		}
		// Stores the non-200 code again; with 200 nothing changes.
		if (ret != HttpStatus.SC_OK)
		{
			m_cmsg.mEventCode = ret;
		}
    }
	
}
