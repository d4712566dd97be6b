/*
 * Sends a "union_bridge" form POST and parses the reply into a CEYZBridge holding two lists of
 * ADInfo, each built from an image and a link. excute sets a failure code in a fresh m_cmsg and
 * builds the form from addDefaultData, the command type and the caller's non-empty parameters. It
 * then blocks on the request and calls parse only for an HTTP 200 reply. The finally block also
 * attaches the raw reply text as jsonStr before the message reaches the listener.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEYZBridge;
import com.gartetia.taxi.core.entity.ADInfo;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandUnionBridge extends CommandBase {
	private final String TAG = getClass().getSimpleName();

	private final String COMMAND_TYPE = "union_bridge";
	/**
	 * Copied into mEventType so listeners know this message carries bridge data.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_UNION_BRIDGE;

	public CommandUnionBridge() {
	}

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		// Declared outside the try so the finally block can read it. It stays empty when the
		// request throws or the status is not 200.
		String result = "";
		try {
            String urlStr = "https://m.taxi-api.example/api/data.php";
			HttpPost httpRequest = new HttpPost(urlStr);
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			// Null or empty parameter values are left out of the form; for example,
			// {"city":"","page":"1"} adds only page=1.
			if (a_params != null) {
				Iterator<String> iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					Object val = a_params.get(key);
					String keyStr = key.toString();
					String valStr = val == null ? null : val.toString();
					if (valStr != null && valStr.length() > 0) {
						m_params.add(new BasicNameValuePair(keyStr, valStr));
					}
				}
			}
			/* 添加请求参数到请求对象 */
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params,
					HTTP.UTF_8));

			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					CoreConsts.HTTP_TIME_OUT);// 超时设置
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);// 读取超时
			/* 发送请求并等待响应 */
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			/* 若状态码为200 ok */
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				/* 读返回数据 */
				result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				// Prints the body to standard output in addition to the log line above.
				System.out.println(result);
				try {
					// If parse throws, the data-error code replaces whatever parse had set, but
					// result still holds the raw body for jsonStr.
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} else {
				// Non-200 HTTP status: the body is not read, so jsonStr is sent empty.
				m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Catches entity-encoding, connection, timeout and body-reading failures.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null) {
				// The raw text is attached even when parsing failed, so a listener can inspect a
				// reply that the app could not parse.
				m_cmsg.jsonStr = result;
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	/**
	 * Requires "error" and "code"; a missing key throws to excute as a data error. A "code" other
	 * than 200 becomes mEventCode, for example 401 gives mEventCode 401. On 200, a CEYZBridge is
	 * attached even if neither array is present.
	 */
	@Override
	public void parse(String jsonStr) throws JSONException,
			MalformedURLException, ParseException {
		JSONObject result = new JSONObject(jsonStr);
		int code = 0;
		if (result != null) {
			m_cmsg.mEventMsg = result.getString("error");
			code = result.getInt("code");
			if (code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				CEYZBridge data = new CEYZBridge();
				if (result.has("bridge")) {
					JSONArray tempArray = result.optJSONArray("bridge");
					// An empty "bridge" array leaves data.bridge as CEYZBridge created it, not set
					// to an empty list.
					if (tempArray.length() > 0) {
						ArrayList<ADInfo> array = new ArrayList<ADInfo>();
						for (int i = 0; i < tempArray.length(); i++) {
							ADInfo cdb = new ADInfo();
							JSONObject js = tempArray.getJSONObject(i);
							// optString gives an empty string for a missing "img" or "link", so
							// such an element still becomes an ADInfo.
							cdb.setUrl(js.optString("img"));
							cdb.setLink(js.optString("link"));
							array.add(cdb);
						}
						data.bridge = array;
					}
				}
				// Parsed the same way as "bridge", into data.loading_bridge, and an empty array
				// likewise leaves that field untouched.
				if (result.has("loading_bridge")) {
					JSONArray tempArray = result.optJSONArray("loading_bridge");
					if (tempArray.length() > 0) {
						ArrayList<ADInfo> array = new ArrayList<ADInfo>();
						for (int i = 0; i < tempArray.length(); i++) {
							ADInfo cdb = new ADInfo();
							JSONObject js = tempArray.getJSONObject(i);
							cdb.setUrl(js.optString("img"));
							cdb.setLink(js.optString("link"));
							array.add(cdb);
						}
						data.loading_bridge = array;
					}
				}
				m_cmsg.mEventObject = data;
			} else {
				m_cmsg.mEventMsg = result.getString("error");
			}
		}
		if (code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = code;
		}
	}

}
