/*
 * Posts an "im_user" request and turns the reply's "users" object into a HashMap from user id to
 * CEImUser for the listener. excute fills m_params with the defaults, the "type" pair and the
 * caller's non-empty values, then sends them URL-encoded with fixed timeouts. Only an HTTP 200
 * body reaches parse. The finally block passes m_cmsg to the delegate whether the call succeeded,
 * the server refused, or an exception was thrown.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.entity.CEImUser;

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

public class CommandImUser extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "im_user";
	/**
	 * Event type placed on every reply from this command.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_IM_USER;

	public CommandImUser() {
		;
	}

	/**
	 * Blocks the calling thread for the whole round trip; the result is never returned, only
	 * delivered through a_delegate.
	 */
	public void excute(final CoreMsgListener a_delegate,
			final CoreData a_coredata, final HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Failure is the starting value; each later branch overwrites it with its own code.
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
					str_value = avalue == null ? null : avalue.toString();

					// A null or "" value leaves the field out entirely rather than sending it
					// empty.
					if (null != str_value && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			final HttpEntity entity = new UrlEncodedFormEntity(m_params,
					HTTP.UTF_8);
			httpRequest.setEntity(entity);
			// 第四步：使用execute方法发送HTTP Post请求，并返回HttpResponse对象
			HttpClient httpclient = new DefaultHttpClient();
			// Connection and read timeouts share CoreConsts.HTTP_TIME_OUT in milliseconds; an
			// expired timeout is reported as a network error.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 第五步：status为200表示获得成功，并把他解析成String返回
				String result = EntityUtils
						.toString(httpResponse.getEntity());
				// 测试返回值
				Log.e(TAG, "result: " + result);
				// A JSONException from a malformed or incomplete body becomes K_CMC_ERR_APP_DATA
				// with APP_MSG_ERR_DATA.
				try {
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} else {
				// With a non-200 HTTP status no body is read, and the result is the generic
				// application failure.
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}

			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// 网络连接失败
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			// Covers every exception raised outside parse, from encoding the form to reading the
			// response.
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	/**
	 * Needs "error", "code" and, on success, a "users" object; any missing key throws, and excute
	 * reports that as a data error.
	 */
	public void parse(final String jsonString) throws JSONException,
			MalformedURLException, ParseException {
		int error_code = 0;
		final JSONObject jsonObject = new JSONObject(jsonString);
		if (null != jsonObject) {
			m_cmsg.mEventMsg = jsonObject.getString("error");
			error_code = jsonObject.getInt("code");
			if (error_code == HttpStatus.SC_OK) {
				final HashMap<String, CEImUser> imUserInfoMap = new HashMap<String, CEImUser>();
				final JSONObject usersJOList = jsonObject
						.getJSONObject("users");
				// keys() walks the member names of "users"; {"users":{"7":{...},"9":{...}}} gives
				// a map with keys "7" and "9", and an empty object gives an empty map with
				// K_CMC_OK.
				final Iterator<String> it = usersJOList.keys();
				while (it.hasNext()) {
					final String userId = it.next();
					// Each member must itself be an object; a scalar throws, and the whole reply
					// becomes a data error, discarding the users already read.
					final JSONObject userJO = usersJOList.getJSONObject(userId);
					final CEImUser imUser = new CEImUser();
					imUser.initWithJson(userJO);
					imUserInfoMap.put(userId, imUser);
				}
				m_cmsg.mEventObject = imUserInfoMap;
				// Set only after every user has been parsed, so a partial map is never reported as
				// success.
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}

		// Any non-200 "code", e.g. 403, is copied straight into mEventCode.
		if (error_code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = error_code;
		}
	}

}
