/*
 * Sends an app setup request as a form POST and reports the outcome to a listener as a CoreMsg.
 * excute builds the form from params, posts it and hands a 200 body to parse. parse copies
 * infocode and msg into the shared m_cmsg and, on success, fills a CEDJDataBox with command and
 * asid. m_cmsg, m_params and m_delegate are inherited fields, and parse relies on excute having
 * created m_cmsg first. The finally block hands m_cmsg to the delegate whatever the outcome.
 */
package org.melvirex.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.HashMap;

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

public class CommandAppSetup extends CommandBase {
	private final String TAG = getClass().getSimpleName();

	private final String COMMAND_TYPE = "setup";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_APP_SETUP;

	public void excute(CoreMsgListener delegate, CoreData coreData, HashMap<String, String> params) {
		m_delegate = delegate;

		m_cmsg = new CoreMsg();
		// Preset to failure so that any path which never overwrites the code is reported as a
		// failure.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		Log.e(TAG, "params: " + params);
		try {
			HttpPost httpRequest = new HttpPost("https://push.service.example/rest/message/v2.0/app/setup.json");
			if (null != params) {
				// Entries whose value is null or empty are dropped; e.g. {a=1, b=""} posts only
				// a=1.
				for (Object o : params.keySet()) {
					Object value = params.get(o);
					String str_key = o.toString();
					String str_value = null == value ? null : value.toString();
					if (null != str_value && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				Log.e(TAG, "result: " + result);
				try {
					// parse may already have changed the code before it throws; the catch then
					// replaces it with the data error code.
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}

			} else {
				m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}

			// Reached only when no exception was thrown, after the body has been read into result.
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {

			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {

			// Runs after success, HTTP error and network exception alike, so a set listener hears
			// about every outcome.
			if (null != m_delegate) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}

	}

	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = null;

		jsonObject = new JSONObject(jsonString);

		CEDJDataBox data_box = new CEDJDataBox();

		// Without a result object the code stays at the preset failure value and the listener
		// receives an empty data box.
		if (null != jsonObject && jsonObject.has("result")) {
			JSONObject resObject = jsonObject.getJSONObject("result");

			int code = resObject.getInt("infocode");
			m_cmsg.mEventCode = code;
			m_cmsg.mEventMsg = resObject.getString("msg");

			// infocode reuses the HTTP 200 value as the server's success code; only then are
			// command and asid read, and each may be absent.
			if (code == HttpStatus.SC_OK) {

				if (resObject.has("command")) {
					data_box.mCommand = resObject.getString("command");
				}

				if (resObject.has("asid")) {
					data_box.mAsid = resObject.getString("asid");
				}

			}

		}

		m_cmsg.mEventObject = data_box;
	}
}
