/*
 * Acknowledges a received push with a UTF-8 form POST of type "push_receive" and reports the
 * status to a listener. excute sends the base defaults, the type field and the caller's non-empty
 * extras, and parses a 200 reply. parse takes the code and message from the JSON. On code 200 it
 * clears the event object, since no payload is returned. The m_cmsg that parse writes to is
 * created in excute, which must therefore run first.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;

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

public class CommandDJPushReceive extends CommandBase{
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Sent as the "type" field that this request shares with the base defaults.
	 */
	private final String COMMAND_TYPE = "push_receive";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PUSHRECEIVE;
	
	public CommandDJPushReceive(){
		
	}
	
	/**
	 * Blocks through the HTTP exchange and always ends by handing m_cmsg to a non-null listener.
	 */
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// The failure code is replaced on each path that learns something more specific.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;	
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
	
		try {
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");

			// The type field and the extras come after the base defaults in the form body.
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type",COMMAND_TYPE));
			
			if(a_params != null) {
				Set<String> keys = a_params.keySet();

				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					// Fields are added in unspecified HashMap order. Null and zero-length values
					// are left out.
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
			// Both the connection and the socket read timeouts come from CoreConsts.HTTP_TIME_OUT,
			// in milliseconds.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Parsing happens only for HTTP 200; any other status reports a generic failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				try{
					parse(result);
				}
				catch(Exception ex){
					// Bad JSON or a missing "error" or "code" key is reported as a data error,
					// overwriting the message and code parse may have set.
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
				
				
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}

			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Any exception in the try block counts as a network error here.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally{
			// Runs whether the request succeeded or failed.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	@Override
	public void parse(String a_data) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonCs = new JSONObject(a_data);
		int code = 0;
		if (jsonCs != null){
			// The message is taken from "error" before the code is checked, so it is set on both
			// success and failure.
			m_cmsg.mEventMsg = jsonCs.getString("error");
			code = jsonCs.getInt("code");
			if(code == HttpStatus.SC_OK){
				// Success carries no payload; the event object is set to null explicitly.
				m_cmsg.mEventObject = null;
				m_cmsg.mEventCode = code;
			}
			else{
				m_cmsg.mEventMsg = jsonCs.getString("error");	
			}
		}
		
		// A non-200 server code such as 401 is what the listener receives as the event code.
		if(code != HttpStatus.SC_OK){
			m_cmsg.mEventCode = code;
		}
	}
}
