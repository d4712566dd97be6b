/*
 * Sends an order_track POST to the shared data endpoint and reports the outcome to a listener as a
 * CoreMsg. excute builds the form from addDefaultData, the type field and the caller's non-empty
 * params, then sends it with connect and read timeouts. Network, HTTP-status and body failures
 * each map to their own code. parse only marks the message OK, and if a delegate is set it is
 * notified once from the finally block, whichever path ends the call.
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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;

public class CommandOrderTrack extends CommandBase {

	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "order_track";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_ORDER_TRACK;

	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {

		// excute stores its state in the inherited m_delegate and m_cmsg, and parse writes into
		// that same m_cmsg, so parse depends on excute creating it first; the initial
		// K_CMC_FAILURE is what the listener gets if no later step overwrites the code.
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			HttpPost httpRequest = new HttpPost(
					"https://m.service.example/api/data.php");
			// 添加默认参数
			addDefaultData(a_coredata);

			// 添加类型
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			// 添加相关数据
			if (a_params != null) {
				// Null and empty values are dropped: for example {a=1, b=""} sends only a=1. Field
				// order follows HashMap iteration, which is unspecified.
				Set<?> keys = a_params.keySet();
				for (Iterator<?> i = keys.iterator(); i.hasNext();) {
					Object key = i.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();
					if (str_value != null && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			// HttpClient reads both timeouts in milliseconds; a timeout throws into the outer
			// catch and is reported as a network error.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 得到响应实体
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + strResult);
				try {
					parse(strResult);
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
			// This catches any exception in the try, not only connection errors; building the
			// entity, execute and reading the body all land here. The return still runs finally,
			// so the listener is told, but the connection-manager shutdown above is not reached on
			// this path.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
			return;
		} finally {

			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	public void parse(String jsonString) throws JSONException,
			MalformedURLException, ParseException {
		// jsonString is not read: any HTTP 200 reply that reaches here is reported as K_CMC_OK,
		// whatever its body holds.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;

	}

}
