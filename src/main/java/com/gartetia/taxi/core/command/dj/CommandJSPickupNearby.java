/*
 * Requests pickup partners near the user with a form POST of type "pickup_nearby" and delivers
 * them to the listener as a list in a CEDJDataBox. excute combines the default data with the
 * non-empty caller parameters, performs the blocking request, and passes a 200 reply body to
 * parse. parse sets the code, the message and the list on the shared m_cmsg. The finally block
 * then sends that message to the listener once.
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
import com.gartetia.taxi.core.djentity.CEDJPartner;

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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a "pickup_nearby" request and delivers the partner list in mPickupPartnerList to the listener as event
 * type KJC_EVT_TYPE_JS_PICKUP_NEARBY.
 */
public class CommandJSPickupNearby extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	public CommandJSPickupNearby() {
		// Both blank final fields must be assigned in this constructor, even though their
		// declarations come after it.
		COMMAND_TYPE = "pickup_nearby";
		COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_JS_PICKUP_NEARBY;
	}
	
	private final String COMMAND_TYPE;
	private final int COMMAND_EVT_TYPE;
	
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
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
					// Only non-null, non-empty values are sent; keys follow HashMap order.
					if (str_value != null && str_value.length() > 0)
						m_params.add(new BasicNameValuePair(str_key, str_value));
				}
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// Blocks until the reply arrives or CoreConsts.HTTP_TIME_OUT expires; a thrown timeout
			// is reported as a network error.
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				String strResult = EntityUtils.toString(httpResponse.getEntity());

				// Logs the entire reply body at error level.
				Log.e(TAG, "result: " + strResult);
				try
				{
					parse(strResult);
				}
				catch (Exception e) 
				{
					// Any failure inside parse, such as a missing key or a wrongly typed value,
					// lands here as a data error.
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
	
	@Override
	public void parse(String content) throws JSONException, MalformedURLException, ParseException
	{
		JSONObject json = new JSONObject(content);
		int ret = 0;
		CEDJDataBox data_box = new CEDJDataBox();
		if (json != null)
		{
			ret = json.getInt("code");
			// Set immediately and not replaced on success, so a good reply carries the raw 200 as
			// its event code rather than K_CMC_OK.
			m_cmsg.mEventCode = ret;
			m_cmsg.mEventMsg = json.getString("error");
			if (ret == HttpStatus.SC_OK)
			{
				ArrayList<CEDJPartner> arrTaxi = new ArrayList<CEDJPartner>();
				// A missing "partner" throws; an array value comes back as its JSON text, which is
				// parsed again below.
				String dataArrayString = json.getString("partner");
				// An empty string leaves the list empty but still non-null, and the data box is
				// delivered anyway.
				if (dataArrayString.length() > 0)
				{
					JSONArray dataArray = new JSONArray(dataArrayString);
					int cnt = dataArray.length();
					if (cnt > 0)
					{
						for (int i = 0;i < cnt;i++)
						{
							CEDJPartner data = new CEDJPartner();
							// If any element is not a JSON object, getJSONObject throws and no
							// list is delivered; the result becomes the data error.
							data.initWithJson(dataArray.getJSONObject(i));
							arrTaxi.add(data);
						}
					}
				}
				
				data_box.mPickupPartnerList = arrTaxi;
				m_cmsg.mEventObject = data_box;
			}
			else
			{
				m_cmsg.mEventMsg = json.getString("error");
			}
			
		}
		
		// Non-200 codes are passed through with the server's message and no event object; for
		// example, body code 500 reaches the listener as 500.
		if (ret != HttpStatus.SC_OK)
		{
			m_cmsg.mEventCode = ret;
		}
	}
	
}
