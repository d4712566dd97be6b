/*
 * Posts a grab_gift request to the shared data endpoint and, on success, delivers a CEGift built
 * from the reply, as one CoreMsg to a listener. excute sends CommandBase's default data, the type
 * pair and every non-empty caller value, then passes a 200 body to parse. parse needs more than a
 * 200 body code: status must equal "success", ignoring case, and msg must be present. A 200 reply
 * that fails either check leaves the initial K_CMC_FAILURE code in place.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.entity.CEGift;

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
 * 送代驾券
 */
public class CommandGrabGift extends CommandBase {

	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "grab_gift";
	/**
	 * Set before the request, so every delivered message carries this event type.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_GRABGIFT;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Unlike the other outcomes, this value can reach the listener: a body code of 200 without
		// a successful status and msg leaves it unchanged.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			// 创建HttpPost对象
			HttpPost httpRequest = new HttpPost("https://m.driver-service.example/api/data.php");

			// 增加默认参数
			addDefaultData(a_coredata);
			// The type pair is added ahead of the caller's values.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if(a_params != null){

				// Null and empty values are skipped, so {a="", b="2"} forwards only b=2.
				Iterator iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					Object val = a_params.get(key);
					String str_key = key.toString();
					String str_val = (val != null) ? val.toString() : null;
					if ((str_val != null) && (str_val.length() > 0)) {
						m_params.add(new BasicNameValuePair(str_key, str_val));
					}
				}
			}
			
			// Encodes the pairs as a UTF-8 urlencoded form.
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			// 获取HttpClient 对象
			HttpClient httpclient = new DefaultHttpClient();
			// The connect and read timeouts both use CoreConsts.HTTP_TIME_OUT milliseconds, and a
			// timeout is reported as a network error.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// 发送请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				// The body is parsed only after an HTTP 200 status.
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					parse(result);
				}
				catch (Exception e) {
					// Includes exceptions from CEGift.initWithJson, which replace a K_CMC_OK
					// already set.
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}

			}
			else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			// Shuts down this call's own client after the body has been read.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			// Request and I/O failures are reported as a network error.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally {
			// Runs on every path and sends one message to a non-null delegate.
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	/**
	 * 解析json数据
	 * 
	 * @param json
	 * @throws JSONException
	 * @throws MalformedURLException
	 * @throws ParseException
	 */
	public void parse(String json) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(json);
		int code = 0;
		if (jsonObject != null) {
			// error is optional here, unlike code, which getInt requires.
			if (jsonObject.has("error")) {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
			code = jsonObject.getInt("code"); // 响应码
			if (code == HttpStatus.SC_OK) {
				// The status check ignores case. For example,
				// {"code":200,"status":"Success","msg":"m"} passes, while
				// {"code":200,"status":"fail"} keeps K_CMC_FAILURE.
				if (jsonObject.has("status")
						&& jsonObject.getString("status").equalsIgnoreCase("success")) {
					if (jsonObject.has("msg")) {
						// Success needs msg as well. Without it the code stays K_CMC_FAILURE and
						// no gift is built.
						m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;

						CEGift res_data = new CEGift();
						// The whole top-level reply object is handed to CEGift to read its own
						// fields.
						res_data.initWithJson(jsonObject);
						m_cmsg.mEventObject = res_data;
						// On success the message becomes msg, replacing any error text read
						// earlier.
						m_cmsg.mEventMsg = jsonObject.getString("msg");
					}
				}
			}
			
		}
		if(code != HttpStatus.SC_OK){
			// Only a non-200 body code is copied through, so a 200 reply that failed the status or
			// msg checks still reports K_CMC_FAILURE.
			m_cmsg.mEventCode = code;
		}
	}
}
