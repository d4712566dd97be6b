/*
 * Requests "count_prices" and returns a CECostPrice built from the reply's "prices" object. excute
 * adds a random query suffix to the URL, posts m_params as a UTF-8 form with timeouts, and parses
 * the body only on HTTP 200. parse sets the message from "error" and checks the body's "code". On
 * 200 it fills the CECostPrice and sets K_CMC_OK, and on any other code it passes that code
 * through. The result is held in the shared m_cmsg and goes to the listener in the finally block.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CECostPrice;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandCostPrices extends CommandBase {
	// 类名变量（调试使用）
	private final String TAG = this.getClass().getSimpleName();
	// 类型变量
	private final String COMMAND_TYPE = "count_prices";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_COST_PRICES;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			// 随机数参数避免缓存
			HttpPost httpRequest = new HttpPost("https://m.api.example/api/data.php" + "?"
					+ Math.abs(new Random().nextInt()));

			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if (a_params != null) {
				Iterator<String> it = a_params.keySet().iterator();

				while (it.hasNext()) {
					Object key = it.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();
					if (str_value != null && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			// The entity carries the default pairs, then "type", then the caller's non-empty
			// pairs, URL-encoded as UTF-8.
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));

			// 发出HTTP request
			HttpClient httpclient = new DefaultHttpClient();

			// 设置超时时间
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// 取得HTTP response
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				// The full reply body is logged at error level under the class name.
				Log.e(TAG, "result: " + result);

				try {
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					// A parse exception also replaces the server's error text, which parse stores
					// before it reads "prices".
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} else {
				m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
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
		// The CECostPrice is created before the code is known, but it is attached to the message
		// only on success.
		CECostPrice cost = new CECostPrice();

		if (jsonObject != null) {
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");

			if (code == HttpStatus.SC_OK) {
				// getJSONObject throws when "prices" is missing or is not an object. excute then
				// reports K_CMC_ERR_APP_DATA even though "code" was 200.
				JSONObject jsonObject2 = jsonObject.getJSONObject("prices");
				cost.initWithJson(jsonObject2);
				m_cmsg.mEventObject = cost;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;

			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}

		}

		if (code != HttpStatus.SC_OK) {
			// code stays 0 only if the body never supplied it. Otherwise any non-200 value from
			// the body, such as 403, becomes mEventCode.
			m_cmsg.mEventCode = code;
		}

	}
}
