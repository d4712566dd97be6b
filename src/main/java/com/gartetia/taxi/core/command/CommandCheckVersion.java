/*
 * Sends a "check_version" form POST and turns the reply into one CoreMsg for the listener. excute
 * builds the inherited m_params list, posts it with connect and read timeouts, and passes the body
 * of an HTTP 200 reply to parse. parse fills in the message text and the event code, and also a
 * CEVersionC when the reply has a "version" object. Each outcome is written into the shared
 * m_cmsg, which the finally block hands to a non-null a_delegate on the calling thread.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEVersionC;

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

public class CommandCheckVersion extends CommandBase {
	// 类名变量（调试使用）
	private final String TAG = this.getClass().getSimpleName();
	// 类型变量
	private final String COMMAND_TYPE = "check_version";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_COMMON_CHECKVERSION;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		// 设置参数
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// K_CMC_FAILURE is only a starting value: the network, status, parse and server-code
		// branches below each replace it. It reaches the listener only if none of them runs.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			// HttpPost连接对象
			HttpPost httpRequest = new HttpPost("https://m.api.example/api/data.php");

			// 使用NameValuePair来保存要传递的Post参数
			// 可以在传递的参数上设置编码
			// 添加要传递的参数
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if (a_params != null) {
				Iterator<String> it = a_params.keySet().iterator();

				while (it.hasNext()) {
					Object key = it.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();
					// Null and empty values are dropped, so {"id":"5","note":""} sends only id=5.
					// HashMap iteration gives the caller's pairs no fixed order.
					if (str_value != null && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));

			// 发出HTTP request
			HttpClient httpclient = new DefaultHttpClient();
			// A connect or read that outlasts CoreConsts.HTTP_TIME_OUT throws, and the outer catch
			// reports it as K_CMC_ERR_APP_NETWORK.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// Connect and read timeouts are 5000 ms each.
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// 取得HTTP response
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);

				try {
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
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

		if (jsonObject != null) {
			// "error" is read before "code", so a body missing either key throws, and excute
			// reports K_CMC_ERR_APP_DATA.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");

			if (code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				// "version" is optional. Without it the result is still K_CMC_OK, and mEventObject
				// keeps whatever the new CoreMsg held.
				if (jsonObject.has("version")) {
					JSONObject verObject = jsonObject.getJSONObject("version");
					CEVersionC ver_data = new CEVersionC(verObject);
					m_cmsg.mEventObject = ver_data;
				}
			}
		}

		if (code != HttpStatus.SC_OK) {
			// A body code other than 200 is passed through unchanged: {"code":401,...} gives
			// mEventCode 401, with the server's "error" text as the message.
			m_cmsg.mEventCode = code;
		}
	}
}
