/*
 * Posts a form request of type "user_contact", built from the CoreData default fields and every
 * non-empty caller parameter, waits for the reply, and reports the outcome once to the listener.
 * excute builds and sends the request and maps transport failures to error codes. parse copies the
 * body's "code" and "error" into the shared m_cmsg, which excute then hands to the listener in its
 * finally block. Because parse writes into m_cmsg, it only works after excute has created that
 * message.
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

/**
 * Sends "user_contact" (event type KJC_EVT_TYPE_DJ_USER_CONTACT). Success carries no payload, only
 * the code and the server's "error" text.
 */
public class CommandDJUserContact extends CommandBase {
	private final String TAG = getClass().getSimpleName();

	private final String COMMAND_TYPE = "user_contact";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_USER_CONTACT;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// K_CMC_FAILURE is only the starting value; each branch below replaces it before the
		// finally block delivers m_cmsg.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			String srcPath = "https://m.taxi-api.example/api/data.php";
			HttpPost httpRequest = new HttpPost(srcPath);
			// The default fields go into m_params before "type" and the caller's entries.
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if (a_params != null) {
				String key;
				String value;
				Iterator it = a_params.keySet().iterator();
				while (it.hasNext()) {
					key = it.next().toString();
					value = a_params.get(key);
					// A key mapped to null or "" is left out of the form instead of being sent
					// empty; the remaining keys follow HashMap order, which is unspecified.
					if (value != null && value.length() > 0) {
						m_params.add(new BasicNameValuePair(key, value));
					}
				}
			}
			httpRequest
					.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// Blocks the calling thread until a reply arrives or CoreConsts.HTTP_TIME_OUT runs out
			// for connect or read; a timeout throws into the network-error branch.
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			// Runs on every path, so a non-null listener gets exactly one message per excute call,
			// whichever branch set its fields.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	@Override
	public void parse(String js) throws JSONException, MalformedURLException,
			ParseException {
		// The constructor throws JSONException on text that is not a JSON object and never yields
		// null; excute turns that exception into the data-error result.
		JSONObject jsonObject = new JSONObject(js);
		int status_code = 0;
		if (jsonObject != null) {
			// "error" is required even on success: without it getString throws and the call ends
			// as a data error.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			status_code = jsonObject.getInt("code");
			if (status_code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// Any other body code is passed through as the event code; for example
		// {"code":403,"error":"x"} delivers code 403 with message "x".
		if (status_code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = status_code;
		}
	}

}
