/*
 * Registers a user: excute posts a url-encoded form of type "user_register", with the default data
 * and the caller's non-empty parameters, to the TY URL, then blocks until the reply comes or the
 * timeout ends. On HTTP 200, parse reads "code", "error" and an optional "user" object into the
 * CoreMsg that excute created, so parse depends on excute running first. The listener receives
 * that message from the finally block whatever the outcome.
 */
package com.gartetia.taxi.core.command.ty;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJUser;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends "user_register" to the TY server and reports KJC_EVT_TYPE_TY_USER_REGISTER; on success
 * the registered user comes back as a CEDJUser in a CEDJDataBox (mUser).
 */
public class CommandTYUserRegister extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "user_register";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_TY_USER_REGISTER;

	public CommandTYUserRegister() {

	}
	/**
	 * Sends type "user_register"; a non-200 HTTP status gives 7001, any other throw outside parse
	 * gives 7002, and a parse failure gives 7003.
	 */
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;

		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			HttpPost httpRequest = new HttpPost(CoreConsts.KJC_WEB_TY_URL);
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			// Values that are null or empty are skipped, so the server never sees an empty field.
			// The order of the pairs follows the HashMap's iteration.
			if (a_params != null) {
				Iterator i = a_params.keySet().iterator();
				while (i.hasNext()) {
					Object key = i.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();
					if (str_value != null && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));
			HttpClient httpclient = new DefaultHttpClient();
			// Both the connect and the read timeouts use HTTP_TIME_OUT. Exceeding either throws
			// into the outer catch.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				// A malformed body, or one missing "code" or "error", throws inside parse. The
				// inner catch reports that as a data error, not a network one.
				try {
					parse(result);
				} catch (Exception ex) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception ex) {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	@Override
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(jsonString);
		int code = 0;
		if (jsonObject != null) {
			// "code" is read before "error", so a body missing "code" throws before any message is
			// stored.
			code = jsonObject.getInt("code");
			m_cmsg.mEventMsg = jsonObject.getString("error");
			// The body's "code" of 200 means success. The event code then becomes K_CMC_OK rather
			// than the raw 200.
			if (code == HttpStatus.SC_OK) {
				CEDJDataBox data_box = new CEDJDataBox();
				// Without a "user" object, success is still reported but mEventObject is left
				// unset. For example, {"code":200,"error":""} gives K_CMC_OK with no data box.
				if (jsonObject.has("user")) {
					data_box.mUser = new CEDJUser();
					JSONObject verObject = jsonObject.getJSONObject("user");
					data_box.mUser.initWithJson(verObject);
					m_cmsg.mEventObject = data_box;
				}
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			}
		}
		// This is the only place a non-200 server code is stored. For example,
		// {"code":403,"error":"taken"} reaches the listener as event code 403 with message
		// "taken".
		if (code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = code;
		}
	}
}
