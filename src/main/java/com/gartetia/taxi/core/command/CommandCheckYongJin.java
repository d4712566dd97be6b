/*
 * Posts a "check_yongjin" request and delivers the outcome as a single CoreMsg to the listener.
 * excute assembles m_params, sends them as a UTF-8 form with timeouts, and calls parse only when
 * the HTTP status is 200. parse uses the body's own "code" field to decide success. On success it
 * stores an LMCheckYongJIn built from the whole reply. On failure it stores the server's code and
 * error text. Failures in transport, status or JSON each set their own event code, and the finally
 * block delivers m_cmsg whatever happened.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.entity.LMCheckYongJIn;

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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandCheckYongJin extends CommandBase {
	// 类名变量（调试使用）
	private final String TAG = this.getClass().getSimpleName();
	// 类型变量
	private final String COMMAND_TYPE = "check_yongjin";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_CHECK_YONGJIN;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		// 设置参数
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			// HttpPost连接对象
			HttpPost httpRequest = new HttpPost("https://m.api.example/api/data.php");

			// 使用NameValuePair来保存要传递的Post参数
			// 可以在传递的参数上设置编码
			// 添加要传递的参数
			addDefaultData(a_coredata);
			// The type pair follows whatever addDefaultData has set up. A caller key named "type"
			// adds a second pair and does not replace this one.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if (a_params != null) {
				Iterator<String> it = a_params.keySet().iterator();

				while (it.hasNext()) {
					Object key = it.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					String str_value;
					if (value != null) {
						str_value = value.toString();
					} else {
						str_value = null;
					}
					// Only non-null, non-empty values are sent. A key mapped to "" is left out of
					// the form entirely.
					if (str_value != null && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));

			// 发出HTTP request
			HttpClient httpclient = new DefaultHttpClient();
			// Setting CONNECTION_TIMEOUT and SO_TIMEOUT directly limits both connecting and each
			// socket read to CoreConsts.HTTP_TIME_OUT.
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);

			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// 取得HTTP response
			// 若状态码为200 ok
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);

				try {
					parse(result);
				} catch (Exception e) {
					// Any exception in parse, including a missing key, ends here. The fixed
					// message overwrites any server text that parse had already stored.
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} else {
				m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				// Only HTTP 200 reaches parse. Any other status sets K_CMC_APP_FAILURE without
				// reading the body.
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			// Runs only after execute has returned, and releases the client's connections.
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
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");

			if (code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				LMCheckYongJIn lmCheckYongJIn = new LMCheckYongJIn();
				// initWithJson gets the top-level reply object, not a nested one, so its fields
				// sit beside "code" and "error".
				lmCheckYongJIn.initWithJson(jsonObject);
				m_cmsg.mEventObject = lmCheckYongJIn;
			}else{
				// The server's non-200 code becomes the event code as it is. For example, code 500
				// gives mEventCode 500 together with the server's error text.
				m_cmsg.mEventCode = code;
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
				
		}

		if (code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = code;
		}
	}
}
