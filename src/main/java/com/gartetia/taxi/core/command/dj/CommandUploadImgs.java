/*
 * Sends an "upload_imgs" request to the backend and, when the server answers with code 200 and an
 * "order" object, reports the rebuilt order to a listener. excute posts the inherited default data
 * plus the caller's non-empty parameters as a UTF-8 form, hands a 200 body to parse, and maps
 * transport, parse and network failures onto CoreMsgCode values in the shared m_cmsg. The finally
 * block sends that message to the delegate once, whatever the outcome.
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
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;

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

public class CommandUploadImgs extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	public CommandUploadImgs() {

	}
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;

		m_cmsg = new CoreMsg();
		// Kept as the result when the server says 200 but sends no "order", since parse then sets
		// no code at all.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			HttpPost httpRequest = new HttpPost("https://m.backend.example/api/data.php");
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			// Null or empty values are skipped, so {"order_id":"5","img":""} sends only order_id=5
			// beside the defaults and the type.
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
	private final String COMMAND_TYPE = "upload_imgs";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_UPLOADS_IMGS;

	/**
	 * Reads "error" before "code", so both keys must be present or the JSONException ends in the
	 * data-error branch of excute.
	 */
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(jsonString);
		int code = 0;
		CEDJDataBox data_box = new CEDJDataBox();
		if (jsonObject != null) {
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			if (code == HttpStatus.SC_OK) {
				// Without "order" no data box is attached; "info", "partner" and "user" are read
				// only inside this branch.
				if (jsonObject.has("order")) {
					data_box.mNewOrder = new CEDJOrderInfo();
					JSONObject subObject;
					// The order is filled first because the user fallback below copies its mobile
					// number.
					if (jsonObject.has("order")) {
						subObject = jsonObject.getJSONObject("order");
						data_box.mNewOrder.mOrder.initWithJson(subObject);
					}
					if (jsonObject.has("info")) {
						subObject = jsonObject.getJSONObject("info");
						data_box.mNewOrder.mInfo.initWithJson(subObject);
					}
					if (jsonObject.has("partner")) {
						subObject = jsonObject.getJSONObject("partner");
						data_box.mNewOrder.mPartner.initWithJson(subObject);
					}
					if (jsonObject.has("user")) {
						subObject = jsonObject.getJSONObject("user");
						data_box.mNewOrder.mUser.initWithJson(subObject);
					} else {
						data_box.mNewOrder.mUser.mMobile = data_box.mNewOrder.mOrder.mMobile;
					}
					m_cmsg.mEventObject = data_box;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				}
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// A non-200 server code replaces mEventCode, so the listener sees the server's own number,
		// e.g. 403 stays 403.
		if (code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = code;
		}
	}
}
