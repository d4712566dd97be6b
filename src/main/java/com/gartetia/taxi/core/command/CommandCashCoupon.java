/*
 * Posts a cash_coupon request and reduces the reply to a success or failure CoreMsg for the
 * listener. excute fills m_params with the defaults from CommandBase.addDefaultData, the command
 * type and the caller's non-empty parameters, then posts them form-encoded. parse runs on HTTP 200
 * and records only the server's code and message, with no payload object. The finally block passes
 * m_cmsg to a non-null delegate on every path.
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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandCashCoupon extends CommandBase {
	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "cash_coupon";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_COMMON_CASHCOUPON;
	
	public CommandCashCoupon() {
		super();
	}
	
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// The failure default stays only if no later branch sets a code.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try 
		{
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			// Parameters are sent in HashMap order after the defaults and type; null and empty
			// values are omitted.
			if (a_params != null) 
			{
                Set<String> keys = a_params.keySet();
                for (Iterator i = keys.iterator(); i.hasNext();)
                {
                    Object key = i.next();
                    Object value = a_params.get(key);
                    String str_key = key.toString();
                    String str_value = value == null ? null : value.toString();
                    if(str_value!=null && str_value.length()>0)
                    			m_params.add(new BasicNameValuePair(str_key, str_value));
                }
            }      
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));  
			// Connect and read timeouts are 5000 ms each.
			HttpClient httpclient = new DefaultHttpClient();            
			// HttpConnectionParams sets the same connect and socket timeouts that the sibling
			// commands set through CoreConnectionPNames.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// The body is read only for status 200; any other status reports K_CMC_APP_FAILURE.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try 
				{
					// If parse throws, for instance on a missing code field, the catch replaces
					// its partial result with K_CMC_ERR_APP_DATA.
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
		} 
		catch (Exception e) 
		{
			// Failures while encoding, connecting, waiting or reading are all reported as a
			// network error.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			// Placed in finally so success and every failure reach the listener the same way.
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
		// Success is decided by the reply's code field: {"code":200,"error":""} gives K_CMC_OK
		// with an empty message.
		JSONObject jo = new JSONObject(json);
		if (jo != null) 
		{
			m_cmsg.mEventMsg = jo.getString("error");
			code = jo.getInt("code");
			if(code == HttpStatus.SC_OK)
			{
				// No coupon data is taken from the reply, so mEventObject is left as CoreMsg sets
				// it.
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				state = true;
			}
			else 
			{
				// The error text is read again here, so the message the listener sees is the
				// reply's error field.
				m_cmsg.mEventMsg = jo.getString("error");
			}
		}
		// Copies the server's code into mEventCode on refusal, e.g. 401 for a reply with code 401.
		if(!state)
		{
			m_cmsg.mEventCode = code;
		}
	}
}
