/*
 * Sends a "user_cancel_order" form POST to the fixed data endpoint and turns the reply into one
 * CoreMsg for the listener. excute builds the parameter list, runs the request synchronously and
 * passes a 200 body to parse. parse then writes the code and message into the shared m_cmsg field.
 * That field is created by excute, so parse depends on excute having run first.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandUserCancelOrder extends CommandBase {

	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "user_cancel_order";
	private final int COMMAND_EVT_TYPE;

	public CommandUserCancelOrder() {
		COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_USER_CANCEL_ORDER;
	}
	
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {

		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Starts as a generic failure, so the listener gets a failure code if no later branch
		// overwrites it.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {

			HttpPost httpRequest = new HttpPost("https://m.ridehail.example/api/data.php");

			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			// 请求参数
			if (a_params != null) {
				Set<String> m_keys = a_params.keySet();
				Iterator<String> it = m_keys.iterator();
				// Entries with null or empty values are skipped. HashMap iteration order is
				// unspecified. add appends, so a key already placed by addDefaultData or "type" is
				// sent a second time rather than replaced.
				while (it.hasNext()) {
					Object key = it.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					if (value != null) {
						String str_value = value == null ? null : value.toString();
						if (str_value != null && str_value.length() > 0) {
							m_params.add(new BasicNameValuePair(str_key, str_value));
						}
					}
				}
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));

			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// Blocks the calling thread until the reply arrives or the connect or read timeout
			// runs out; HttpClient reads these values as milliseconds.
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
			// Runs on every path, so a non-null listener receives exactly one message per call.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	@Override
	public void parse(String jsonString) throws JSONException,
			MalformedURLException, ParseException {
		
		JSONObject jsonObject = new JSONObject(jsonString);
		int code = 0;
		if (jsonObject != null) {
			// getString throws when "error" is absent, and excute reports that as a data error
			// even if "code" is fine.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			if (code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			}else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// A non-200 server code becomes the event code unchanged. For example,
		// {"code":4003,"error":"x"} gives code 4003 with message "x", while
		// {"code":200,"error":""} gives K_CMC_OK with an empty message.
		if (code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = code;
		}
	}

}
