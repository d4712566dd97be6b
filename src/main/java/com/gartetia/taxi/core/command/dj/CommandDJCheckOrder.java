/*
 * Posts a form-encoded "check_order" request and reports one CoreMsg with the driver status and,
 * when the reply has an "order", the order details. excute builds m_params from addDefaultData,
 * the type and the caller's non-empty values, and sends with HTTP_TIME_OUT. It passes a 200 body
 * to parse, which fills the m_cmsg excute created. parse sets the event code to the server's code
 * before branching, so success is reported as the raw 200 rather than K_CMC_OK.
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
import com.gartetia.taxi.core.entity.CEDriverStatus;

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
 * Sends "check_order" (event type KJC_EVT_TYPE_DJ_CHECK_ORDER) and delivers the driver status and
 * the order, when one comes back, in a CEDJDataBox.
 */
public class CommandDJCheckOrder extends CommandBase {
	private final String TAG = getClass().getSimpleName();

	private final String COMMAND_TYPE = "check_order";
	/**
	 * Put on m_cmsg before the request so errors also carry this type.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_CHECK_ORDER;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			String srcPath = "https://m.taxi-api.example/api/data.php";
			HttpPost httpRequest = new HttpPost(srcPath);
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			// Values are read straight from the map as strings. Null and empty ones are skipped,
			// so {"oid":""} sends nothing for oid.
			if (a_params != null) {
				String key;
				String value;
				Iterator it = a_params.keySet().iterator();
				while (it.hasNext()) {
					key = it.next().toString();
					value = a_params.get(key);
					if (value != null && value.length() > 0) {
						m_params.add(new BasicNameValuePair(key, value));
					}
				}
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only status 200 reaches parse; others give K_CMC_APP_FAILURE without reading the
			// body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					// A parse failure, including one from any initWithJson call, is reported as
					// K_CMC_ERR_APP_DATA with APP_MSG_ERR_DATA.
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
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	/**
	 * Reads "code" before "error", so a reply missing "code" throws before the message is touched.
	 */
	@Override
	public void parse(String js) throws JSONException, MalformedURLException,
			ParseException {
		JSONObject jsonObject = new JSONObject(js);
		int status_code = 0;
		CEDJDataBox box_data = new CEDJDataBox();
		if (jsonObject != null) {
			status_code = jsonObject.getInt("code");
			m_cmsg.mEventMsg = jsonObject.getString("error");
			// Set before the branch, so both success and failure leave the server's code here;
			// with code 200 it stays 200.
			m_cmsg.mEventCode = status_code;
			if (status_code == HttpStatus.SC_OK) {
				box_data.mDriverStatus = new CEDriverStatus();
				box_data.mDriverStatus.initWithJson(jsonObject);
				// mNewOrder is created on every 200 reply, but the box becomes the event object
				// only when "order" exists. A 200 reply without "order" thus delivers code 200 and
				// no box, and "info", "partner" and "user" are not read even if present.
				box_data.mNewOrder = new CEDJOrderInfo();
				if (jsonObject.has("order")) {
					JSONObject sub_json;
					if (jsonObject.has("order")) {
						sub_json = jsonObject.getJSONObject("order");
						box_data.mNewOrder.mOrder.initWithJson(sub_json);
					}
					// Each optional section fills its part of mNewOrder only when its key exists.
					// A present key whose value is not an object makes getJSONObject throw.
					if (jsonObject.has("info")) {
						sub_json = jsonObject.getJSONObject("info");
						box_data.mNewOrder.mInfo.initWithJson(sub_json);
					}
					if (jsonObject.has("partner")) {
						sub_json = jsonObject.getJSONObject("partner");
						box_data.mNewOrder.mPartner.initWithJson(sub_json);
					}
					if (jsonObject.has("user")) {
						sub_json = jsonObject.getJSONObject("user");
						box_data.mNewOrder.mUser.initWithJson(sub_json);
					}
					m_cmsg.mEventObject = box_data;
				}
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		if (status_code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = status_code;
		}
	}
}
