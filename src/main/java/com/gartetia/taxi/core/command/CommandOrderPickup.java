/*
 * Sends an "order_pickup" form POST and reports only whether the server accepted it: no result
 * object is built, just mEventCode and mEventMsg. excute appends the "type" pair and the caller's
 * non-empty values after addDefaultData, sends them URL-encoded with fixed timeouts, and calls
 * parse on an HTTP 200 body. The finally block then gives m_cmsg to the delegate, whatever path
 * was taken.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandOrderPickup extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "order_pickup";
	/**
	 * Event type stamped on each reply from this command.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_ORDER_PICIUP;

	public CommandOrderPickup() {
		;
	}

	/**
	 * Blocks the caller until the reply arrives or a timeout expires; results arrive only through
	 * a_delegate.
	 */
	public void excute(final CoreMsgListener a_delegate,
			final CoreData a_coredata, final HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Starting code, overwritten by each branch that completes.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			HttpPost httpRequest = new HttpPost("https://api.taxi.example/api/data.php");
			// Post运行传送变量必须用NameValuePair[]数组储存
			addDefaultData(a_coredata);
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

					// Null values are skipped here and empty strings by the inner check; e.g.
					// {"id":"5","x":null,"y":""} sends only id.
					if (null != avalue) {

						str_value = avalue == null ? null : avalue.toString();

						if (null != str_value && str_value.length() > 0) {
							m_params.add(new BasicNameValuePair(str_key,
									str_value));
						}
					}
				}
			}

			// URL-encodes the pairs as UTF-8, so non-ASCII values arrive intact.
			final HttpEntity entity = new UrlEncodedFormEntity(m_params,
					HTTP.UTF_8);
			httpRequest.setEntity(entity);
			// 第四步：使用execute方法发送HTTP Post请求，并返回HttpResponse对象
			HttpClient httpclient = new DefaultHttpClient();
			// The timeouts are set on the client's own parameters and apply to the request it
			// executes next.
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, CoreConsts.HTTP_TIME_OUT);

			HttpConnectionParams.setSoTimeout(httpParameters, CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only HTTP 200 bodies are parsed; any other status reports the generic application
			// failure without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 第五步：status为200表示获得成功，并把他解析成String返回
				String result = EntityUtils
						.toString(httpResponse.getEntity());
				// 测试返回值
				Log.e(TAG, "result: " + result);
				try {
					// A body that is not JSON, or lacks "error" or "code", becomes a data error.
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
			// Any exception outside parse, such as a connection failure or timeout, becomes the
			// network error.
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	/**
	 * Reads only "error" and "code"; success is signalled by code 200 alone.
	 */
	public void parse(final String jsonString) throws JSONException,
			MalformedURLException, ParseException {
		int error_code = 0;
		final JSONObject jsonObject = new JSONObject(jsonString);
		if (null != jsonObject) {
			m_cmsg.mEventMsg = jsonObject.getString("error");
			error_code = jsonObject.getInt("code");
			if (error_code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				// Both branches record the server's code, so {"error":"e","code":500} yields
				// mEventCode 500 and mEventMsg "e".
				m_cmsg.mEventCode = error_code;
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		if (error_code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = error_code;
		}
	}

}
