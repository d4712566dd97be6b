/*
 * Sends the caller's values to the shared data endpoint with type=advise and reports only whether
 * the server accepted them, as one CoreMsg to a listener. excute builds and posts the form, then
 * passes a 200 body to parse. parse sets K_CMC_OK for a body code of 200 and otherwise copies the
 * code through. No payload is attached to the message.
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
 * 给建议
 */
public class CommandGiveAdvice extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "advise";
	/**
	 * Set before the request, so every delivered message carries it.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_COMMON_GIVEADVICE;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			// 创建HttpPost对象
			HttpPost httpRequest = new HttpPost("https://m.driver-service.example/api/data.php");

			// 增加默认参数
			addDefaultData(a_coredata);

			// The action selector goes in before the caller's values, right after the defaults.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if(a_params != null){
				// Pairs with a null or empty value are left out. For example, {text="hi",
				// extra=""} sends text=hi only.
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
			
			// The form body is UTF-8 encoded, so non-ASCII text is sent as percent-encoded UTF-8.
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			// 获取HttpClient 对象
			HttpClient httpclient = new DefaultHttpClient();
			// HttpConnectionParams writes the connect and socket-read timeouts, both
			// CoreConsts.HTTP_TIME_OUT milliseconds.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// 发送请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					
				// Reached only for HTTP 200; other statuses become K_CMC_APP_FAILURE.
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					parse(result);
				}
				catch (Exception e) {
					// A body that is not JSON or lacks error or code is reported as a data error.
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}

			}
			else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			// Releases this call's private client.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			// Transport and I/O failures are reported as a network error, with no logging.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally {
			// Always runs and gives the delegate one message, unless the delegate is null.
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
			// The server's error text becomes the message on every parsed outcome, and a missing
			// error key throws.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			// On success only the code changes, and mEventObject stays unset. Example:
			// {"code":200,"error":""} gives K_CMC_OK with an empty message.
			if (code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;

			}
			else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		if(code != HttpStatus.SC_OK){
			// Example: {"code":500,"error":"busy"} gives mEventCode 500 and mEventMsg "busy".
			m_cmsg.mEventCode = code;
		}
	}
}
