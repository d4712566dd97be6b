/*
 * Fetches price data with a UTF-8 form POST of type "prices" and hands the outcome to a listener
 * in one CoreMsg. excute sends the base defaults, the type field and the caller's non-empty
 * extras. It passes a 200 response body to parse. parse sets the code and message from the JSON.
 * On code 200 it also builds a CEDJPrices from the nested "prices" object. parse writes to the
 * m_cmsg created by excute, so the two must run in that order.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJPrices;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJPrices extends CommandBase{
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Becomes the "type" form field posted to the shared endpoint.
	 */
	private final String COMMAND_TYPE = "prices";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PRICES;
	
	public CommandDJPrices(){
		
	}
	
	/**
	 * Blocks until the response arrives or a timeout or other error occurs, then notifies the
	 * listener.
	 */
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// This command starts from K_CMC_APP_FAILURE, where the other commands here start from
		// K_CMC_FAILURE.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
    	try {
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");

			// The type field and extras are appended after whatever the base defaults add.
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type",COMMAND_TYPE));
			
			if(a_params != null) {
				Set<String> keys = a_params.keySet();

				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					// Argument order follows HashMap iteration and is not fixed. Null values and empty
					// strings are omitted.
					Object key = it.next();
					Object val = a_params.get(key);
					String str_key = key.toString();
					String str_value = val == null ? null : val.toString();
					if (str_value != null && str_value.length() > 0)
						m_params.add(new BasicNameValuePair(str_key, str_value));
				}

			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));
			HttpClient httpclient = new DefaultHttpClient();
			// These timeouts are set as raw parameters, both using CoreConsts.HTTP_TIME_OUT in
			// milliseconds.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only a 200 status leads to parsing; other statuses report a generic failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				try{
					parse(result);
				}
				catch(Exception ex){
					// A reply missing "code", "error" or a "prices" object lands here, and this
					// overrides whatever parse had set.
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
				
				
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}

			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Any exception, whether from building the request or from the network, is reported as
			// a network error.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally{
			// The listener is notified once per call on every path, provided it is not null.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	@Override
	public void parse(String a_data) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonCs = new JSONObject(a_data);
		if (jsonCs != null){
			int code = jsonCs.getInt("code");
			// The server's code becomes the event code directly, so a reply with code 404 reaches
			// the listener as 404 with its "error" text.
			m_cmsg.mEventCode = code;
			m_cmsg.mEventMsg = jsonCs.getString("error");
			if(code == HttpStatus.SC_OK){
				CEDJPrices prices = new CEDJPrices();
				// getJSONObject throws if "prices" is missing or is not an object, which turns the
				// whole reply into a data error.
				prices.initWithJson(jsonCs.getJSONObject("prices"));
	
				m_cmsg.mEventObject = prices;
			}
			else{
				m_cmsg.mEventMsg = jsonCs.getString("error");	
			}
		}
	}
}
