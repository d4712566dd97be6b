/*
 * Sends a "pickup" request as a UTF-8 form POST and reports the result to a listener as a single
 * CoreMsg. excute builds the inherited parameter list from the base defaults, the type field and
 * the caller's non-empty extras, posts it, and passes a 200 body to parse. parse turns the JSON
 * reply into a status code and message. On code 200 it also builds a CEDJDataBox holding partner
 * configuration read from the reply. m_cmsg is shared by both methods, so parse depends on excute
 * having created it first.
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
import com.gartetia.taxi.core.djentity.CEDJPartnerConfig;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJPickup extends CommandBase{
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Posted as the "type" field; apart from the extras, this value is what separates this request
	 * from the other commands here that post to the same URL.
	 */
	private final String COMMAND_TYPE = "pickup";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PICKUP;
	
	public CommandDJPickup(){
		
	}
	
	/**
	 * Blocks the calling thread for the whole request, up to the connect and read timeouts.
	 */
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Failure is the starting code, so any path that never overwrites it still reports
		// failure.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
	
		try {
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");

			// The base defaults go in first, then the type field, and the caller's extras are
			// appended after both.
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type",COMMAND_TYPE));
			
			if(a_params != null) {
				Set<String> keys = a_params.keySet();

				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					// HashMap order is unspecified, so the extra fields go out in no fixed order.
					// Null and empty values are dropped.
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
			// The connect timeout and the socket read timeout both use CoreConsts.HTTP_TIME_OUT,
			// in milliseconds.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only HTTP 200 reads and parses the body; any other status reports a generic failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				try{
					parse(result);
				}
				catch(Exception ex){
					// Malformed JSON or a missing "error" or "code" key ends up here, replacing
					// any code and message parse had already set.
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
				
				
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}

			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Any exception in the try block is reported as a network error, including ones that
			// are not I/O errors.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally{
			// This runs on every path, so the listener is called once per excute unless it is
			// null.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	@Override
	public void parse(String a_data) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonCs = new JSONObject(a_data);
		int code = 0;
		CEDJDataBox box_data = new CEDJDataBox();
		if (jsonCs != null){
			// "error" is read with getString even on success, so a reply without it becomes a data
			// error.
			m_cmsg.mEventMsg = jsonCs.getString("error");
			code = jsonCs.getInt("code");
			// The JSON "code" is compared with 200. {"code":200,...} yields a partner config,
			// while {"code":403,"error":"x"} yields event code 403 and message "x".
			if(code == HttpStatus.SC_OK){
				box_data.mPartnerConfig = new CEDJPartnerConfig();
				// The partner config is initialised from the top-level reply object, not from a
				// nested key.
				box_data.mPartnerConfig.initWithJson(jsonCs);
				m_cmsg.mEventObject = box_data;
				m_cmsg.mEventCode = code;
			}
			else{
				m_cmsg.mEventMsg = jsonCs.getString("error");	
			}
		}
		
		// Passes the server's own non-200 code to the listener in place of the starting failure
		// code.
		if(code != HttpStatus.SC_OK){
			m_cmsg.mEventCode = code;
		}
	}
	
}
