/*
 * Posts a type=h5 request to the shared data endpoint and reads back up to six top-level string
 * fields into an LMClerkAndYJ, which the listener receives as one CoreMsg. excute sends
 * CommandBase's default data, the type pair and every non-empty caller value, then passes a 200
 * body to parse. parse uses the body code 200 as success and wraps the fields in a CEDJDataBox.
 * Any other code is copied into mEventCode. The inherited m_cmsg must already exist when parse
 * runs, and excute is what creates it.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.entity.LMClerkAndYJ;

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

/**
 * 获取任务地址
 */
public class CommandGetWeb extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "h5";
	/**
	 * Set on the message up front, so even network failures report this event type.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_GET_WEB;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Every later path replaces this code, whether with success, a server code or an app-side
		// error.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			// 创建HttpPost对象
			HttpPost httpRequest = new HttpPost("https://m.driver-service.example/api/data.php");

			// 增加默认参数
			addDefaultData(a_coredata);

			// Fixed action selector, placed ahead of the caller's pairs.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if(a_params != null){
				// Only non-null, non-empty values are forwarded. For example, {k=""} adds nothing
				// beyond the defaults and type.
				Iterator iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					Object val = a_params.get(key);
					String str_key = key.toString();

					if (val != null) {
						String str_val = val == null ? null : val.toString();
						if ((str_val != null) && (str_val.length() > 0)) {
							m_params.add(new BasicNameValuePair(str_key, str_val));
						}
					}
				}
			}

			// Uses UTF-8 form encoding, so multibyte characters are percent-encoded as UTF-8.
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			// 获取HttpClient 对象
			HttpClient httpclient = new DefaultHttpClient();
			// Applies the same CoreConsts.HTTP_TIME_OUT limit to connecting and to waiting for
			// data; a timeout surfaces as a network error.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			// 发送请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read into memory in full before parsing.
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					parse(result);
				}
				catch (Exception e) {
					// Malformed JSON, a missing error or code key, or a non-string field value all
					// end up here as a data error.
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}

			}
			else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			// Each call's own client is shut down here once its response has been read.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			// Any failure while building the form, sending the request or reading the body is
			// reported as a network error, and the exception is not logged.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally {
			// Exactly this one place notifies the delegate, and it runs on every path.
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
			CEDJDataBox data_box = new CEDJDataBox();
			// error is required even when the request succeeds; a missing key throws before code
			// is read.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			// Success is a body code of 200. For example, {"code":200,"error":"","clerk":"c"}
			// yields K_CMC_OK and an LMClerkAndYJ with only clerk set.
			if (code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;

				LMClerkAndYJ lmClerkAndYJ = new LMClerkAndYJ();

				// Each of the six keys is optional, and getString returns the value's string form
				// whenever the key is present.
				if (jsonObject.has("clerk")) {
					lmClerkAndYJ.clerk = jsonObject.getString("clerk");
				}

				if (jsonObject.has("yongjin")) {
					lmClerkAndYJ.yongjin = jsonObject.getString("yongjin");
				}
				if (jsonObject.has("customer")) {
					lmClerkAndYJ.customer = jsonObject.getString("customer");
				}
				if (jsonObject.has("add_customer")) {
					lmClerkAndYJ.add_customer = jsonObject.getString("add_customer");
				}
				if (jsonObject.has("money_log")) {
					lmClerkAndYJ.money_log = jsonObject.getString("money_log");
				}
				if (jsonObject.has("more")) {
					lmClerkAndYJ.more = jsonObject.getString("more");
				}
				// The listener reads the result from mEventObject's lmClerkAndYJ member.
				data_box.lmClerkAndYJ = lmClerkAndYJ;
				m_cmsg.mEventObject = data_box;
			}
			else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		if (code != HttpStatus.SC_OK) {
			// A non-200 body code is passed through raw, with the error text as the message.
			m_cmsg.mEventCode = code;
		}
	}
}
