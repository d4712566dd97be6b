/*
 * Sends a "grab_order" form POST to the data endpoint and turns the JSON reply into one
 * CEDJOrderInfo for the listener. excute builds the form from addDefaultData plus the caller's
 * non-empty parameters and sends it with fixed timeouts. On HTTP 200 it passes the body to parse,
 * which writes its result into the inherited m_cmsg. Every outcome, including any thrown
 * exception, reaches the finally block, which hands m_cmsg to the delegate. parse writes into
 * m_cmsg, so it relies on excute having created that object first.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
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

public class CommandGrabOrder extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "grab_order";
	/**
	 * Stamped on each reply so the listener can tell which command a CoreMsg came from.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_GRABORDER;

	public CommandGrabOrder() {
		;
	}

	/**
	 * Runs synchronously: it blocks the calling thread until the server answers or a timeout
	 * passes, then reports through a_delegate before returning.
	 */
	public void excute(final CoreMsgListener a_delegate,
			final CoreData a_coredata, final HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Starting result, kept only when no later step overwrites it, for example a reply with
		// code 200 but no "order" object.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			HttpPost httpRequest = new HttpPost("https://api.taxi.example/api/data.php");
			// Post运行传送变量必须用NameValuePair[]数组储存
			addDefaultData(a_coredata);
			// "type" is appended after the defaults and before the caller's pairs; a caller key
			// named "type" would be sent as a second field with that name.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if (null != a_params) {
				Object akey;
				Object avalue;
				String str_key;
				String str_value;
				for (Iterator iter = a_params.keySet().iterator(); iter
						.hasNext();) {
					akey = iter.next();
					avalue = a_params.get(akey);
					str_key = akey.toString();
					str_value = avalue == null ? null : avalue.toString();

					// Null and empty values are dropped, so {"id":"12","note":""} sends only id;
					// HashMap iteration gives no fixed field order.
					if (null != str_value && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			// Encodes every pair as an application/x-www-form-urlencoded body using UTF-8 bytes,
			// so non-ASCII values are percent-escaped intact.
			final HttpEntity entity = new UrlEncodedFormEntity(m_params,
					HTTP.UTF_8);
			httpRequest.setEntity(entity);
			// 第四步：使用execute方法发送HTTP Post请求，并返回HttpResponse对象
			HttpClient httpclient = new DefaultHttpClient();
			// The connect and socket-read timeouts both use CoreConsts.HTTP_TIME_OUT, in
			// milliseconds; an expired timeout throws and ends in the network-error branch.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only the transport status is checked here; the application result comes from the
			// body's "code" field, read in parse.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 第五步：status为200表示获得成功，并把他解析成String返回
				String result = EntityUtils
						.toString(httpResponse.getEntity());
				// 测试返回值
				Log.e(TAG, "result: " + result);
				// A parse failure, such as a non-JSON body or a missing "error" or "code" key, is
				// reported as a data error rather than a network error.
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
			// 网络连接失败
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			// Any exception thrown while building or sending the request, or while reading the
			// body, ends here and replaces whatever code was set earlier.
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null) {
				// Runs from finally, so each call to excute notifies the listener once, whichever
				// branch was taken.
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	/**
	 * Reads "error" into the message and "code" as the result; only code 200 together with an
	 * "order" object yields K_CMC_OK.
	 */
	public void parse(final String jsonString) throws JSONException,
			MalformedURLException, ParseException {
		int error_code = 0;
		final JSONObject jsonObject = new JSONObject(jsonString);
		if (null != jsonObject) {
			m_cmsg.mEventMsg = jsonObject.getString("error");
			error_code = jsonObject.getInt("code");
			// The body's "code" reuses HTTP numbers: 200 means success, and any other value
			// becomes the event code.
			if (error_code == HttpStatus.SC_OK) {
				// Without "order" nothing is built, and mEventCode keeps the K_CMC_FAILURE set in
				// excute, because the check at the end applies only to non-200 codes.
				if (jsonObject.has("order")) {
					CEDJOrderInfo orderinfo_data = new CEDJOrderInfo();
					JSONObject subObject;
					if (jsonObject.has("order")) {
						subObject = jsonObject.getJSONObject("order");
						orderinfo_data.mOrder.initWithJson(subObject);
					}
					// "info", "partner" and "user" are optional; a missing one leaves that member
					// as CEDJOrderInfo's constructor left it.
					if (jsonObject.has("info")) {
						subObject = jsonObject.getJSONObject("info");
						orderinfo_data.mInfo.initWithJson(subObject);
					}
					if (jsonObject.has("partner")) {
						subObject = jsonObject.getJSONObject("partner");
						orderinfo_data.mPartner.initWithJson(subObject);
					}
					if (jsonObject.has("user")) {
						subObject = jsonObject.getJSONObject("user");
						orderinfo_data.mUser.initWithJson(subObject);
					}

					m_cmsg.mEventObject = orderinfo_data;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				}

			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}

		// Example: {"error":"x","code":409} leaves mEventMsg "x" and mEventCode 409.
		if (error_code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = error_code;
		}
	}

}
