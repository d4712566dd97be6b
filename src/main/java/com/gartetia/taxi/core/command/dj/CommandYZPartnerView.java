/*
 * Fetches a "partner_view" order from the backend and reports it to a listener as a CEYZOrderInfo.
 * excute stores the caller's parameter map in back_params before posting it, together with the
 * inherited default data and type, as a form; a 200 response goes to parse, which fills the shared
 * m_cmsg. On a bad status, bad data or a network exception the message instead carries a
 * CEDJDataBox echoing the caller's "action". The finally block notifies the delegate once.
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
import com.gartetia.taxi.core.djentity.CEYZOrderInfo;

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

public class CommandYZPartnerView extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	public CommandYZPartnerView() {
		back_params = new HashMap<String, String>();
	}

	/**
	 * Holds the same map passed to the latest excute call, not a copy; it may be null, and
	 * getObjectWithType only reads its "action" key.
	 */
	private HashMap<String, String> back_params;
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;

		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		// Must be saved before the request so every failure branch below can read "action".
		back_params = a_params;

		try {
			HttpPost httpRequest = new HttpPost("https://m.backend.example/api/data.php");
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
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
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					parse(result);
				} catch (Exception ex) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
					// Replaces whatever parse may have set before throwing with the action-only
					// box.
					m_cmsg.mEventObject = getObjectWithType();
				}
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
				m_cmsg.mEventObject = getObjectWithType();
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception ex) {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
			m_cmsg.mEventObject = getObjectWithType();
		} finally {
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	private final String COMMAND_TYPE = "partner_view";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_YZ_PARTNER_VIEW;

	/**
	 * Builds the failure payload: a new CEDJDataBox whose mAction is the caller's "action", e.g.
	 * {"action":"accept"} gives mAction "accept"; without that key mAction is left as the box
	 * creates it.
	 */
	private CEDJDataBox getObjectWithType() {
		CEDJDataBox data_box = new CEDJDataBox();
		if (back_params != null && back_params.containsKey("action"))
			data_box.mAction = back_params.get("action");
		return data_box;
	}

	/**
	 * On code 200 a CEYZOrderInfo is always returned, filled from "order" only when that key
	 * exists. A non-200 server code sets the code and message but attaches no action box.
	 */
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(jsonString);
		int code = 0;
		if (jsonObject != null) {
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			if (code == HttpStatus.SC_OK) {
				CEYZOrderInfo data = new CEYZOrderInfo();
				if (jsonObject.has("order")) {
					data.initWithJson(jsonObject.getJSONObject("order"));
				}
				m_cmsg.mEventObject = data;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// The server's code from the JSON body, e.g. 404, becomes mEventCode unchanged.
		if (code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = code;
		}
	}
}
