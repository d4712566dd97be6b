/*
 * Sends an "order_taxi" request as multipart form data instead of URL encoding, so one parameter
 * can carry an audio file. m_params is filled as in the form-encoded commands: the defaults, then
 * "type", then the caller's non-empty values. Each pair is then copied into a part of a
 * MultipartEntity. On HTTP 200, parse fills m_cmsg from the body, and the finally block reports
 * m_cmsg to the delegate whatever happened.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places an order with "order_taxi" as a multipart POST that can carry a voice file; the reply
 * becomes a CEDJOrderInfo with event type 205.
 */
public class CommandOrderTaxi extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "order_taxi";
	/**
	 * Event type placed on every reply from this command.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_USER_ORDERTAXI;

	public CommandOrderTaxi() {
		;
	}

	/**
	 * Runs synchronously; the outcome reaches the caller only through a_delegate, called once from
	 * finally.
	 */
	public void excute(final CoreMsgListener a_delegate,
			final CoreData a_coredata, final HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Failure is the starting code; each finished branch replaces it.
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

					// Null and empty values are dropped, so a blank "voice" entry produces no file
					// part at all.
					if (null != str_value && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			// BROWSER_COMPATIBLE is the library's mode that imitates a browser form upload.
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// 加入名值对
			for (int index = 0; index < m_params.size(); index++) {
				// Re-decodes the value through the platform default charset; on Android that
				// default is UTF-8, so the text comes back unchanged.
				String str_value = new String(m_params.get(index).getValue()
						.getBytes(), HTTP.UTF_8);
				// A pair named "voice" in any case is taken as a file path, and the file's bytes
				// are sent as an audio/amr part always named lowercase "voice"; e.g. key "VOICE"
				// with "a.amr" becomes part "voice". A path to a missing file fails when execute
				// writes the entity, which lands in the network-error branch.
				if (m_params.get(index).getName().equalsIgnoreCase("voice")) {
					final File file = new File(str_value);
					final ContentBody cbFile = new FileBody(file, "audio/amr");
					entity.addPart("voice", cbFile);
				} else {
					// Other pairs become text parts with an explicit UTF-8 charset.
					entity.addPart(
							m_params.get(index).getName(),
							new StringBody(str_value, Charset.forName(HTTP.UTF_8)));
				}

			}

			// 第三步：将HttpEntity设置到HttpPost,将Entity 设置到 http post request
			httpRequest.setEntity(entity);

			// 第四步：使用execute方法发送HTTP Post请求，并返回HttpResponse对象
			HttpClient httpclient = new DefaultHttpClient();
			// Connection and read timeouts both use CoreConsts.HTTP_TIME_OUT in milliseconds;
			// large voice uploads must finish each read within it.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Non-200 statuses skip parsing and report the generic application failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 解析返回结果
				// 第五步：status为200表示获得成功，并把他解析成String返回
				String result = EntityUtils
						.toString(httpResponse.getEntity());
				// 测试返回值
				Log.e(TAG, "result: " + result);
				try {
					// A malformed body or missing key becomes a data error, replacing the K_CMC_OK
					// that parse may already have set.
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
			// Any exception outside parse, including a failed file read during upload, ends here.
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	/**
	 * Requires "error" and "code"; "order", "info", "partner" and "user" are each optional.
	 */
	public void parse(final String jsonString) throws JSONException,
			MalformedURLException, ParseException {
		int error_code = 0;
		final JSONObject jsonObject = new JSONObject(jsonString);
		if (null != jsonObject) {
			m_cmsg.mEventMsg = jsonObject.getString("error");
			error_code = jsonObject.getInt("code");
			if (error_code == HttpStatus.SC_OK) {
				// Success is set as soon as code is 200, before "order" is checked, so a 200 reply
				// without "order" reports K_CMC_OK with mEventObject not assigned here.
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				if (jsonObject.has("order")) {
					CEDJOrderInfo orderinfo_data = new CEDJOrderInfo();
					JSONObject subObject;
					if (jsonObject.has("order")) {
						subObject = jsonObject.getJSONObject("order");
						orderinfo_data.mOrder.initWithJson(subObject);
					}
					// A missing "info", "partner" or "user" leaves that member as CEDJOrderInfo's
					// constructor left it.
					if (jsonObject.has("info")) {
						subObject = jsonObject.getJSONObject("info");
						orderinfo_data.mInfo.initWithJson(subObject);
					}
					if (jsonObject.has("partner")) {
						subObject = jsonObject.getJSONObject("partner");
						orderinfo_data.mPartner.initWithJson(subObject);
					}
					if (jsonObject.has("user")) {
						subObject = jsonObject.getJSONObject("user");
						orderinfo_data.mUser.initWithJson(subObject);
					}

					m_cmsg.mEventObject = orderinfo_data;
				}

			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}

		// Any non-200 code, e.g. 409, is copied into mEventCode alongside the server's "error"
		// text.
		if (error_code != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = error_code;
		}
	}

}
