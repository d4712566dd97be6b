/*
 * Logs a pickup partner in with a form POST of type "pickup_login" and reports the partner, its
 * token and a mobile value to the listener. excute sends the default data and the non-empty caller
 * parameters, and on HTTP 200 passes the body to parse. Transport and parse failures get fixed
 * literal messages instead of CoreMsgCode message constants. parse treats body code 200 as full
 * success and handles two further codes specially. Every outcome reaches the listener through the
 * shared m_cmsg in the finally block.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPartner;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a pickup partner in with type "pickup_login" and reports event type
 * KJC_EVT_TYPE_JS_PICKUP_LOGIN. Codes 8008 and 8009 carry partial data instead of only an error.
 */
public class CommandJSPickupLogin extends CommandBase
{
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "pickup_login";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_JS_PICKUP_LOGIN;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try
		{
			String url = "https://m.service.example/api/data.php";
			// The do/while(false) body runs exactly once, because nothing inside it uses break or
			// continue.
			do
			{
				HttpPost httpRequest = new HttpPost(url);
				addDefaultData(a_coredata);
				m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
				if (a_params != null) {
					// Null and empty values are skipped; the others are added in HashMap key order
					// after "type".
					for (Object key : a_params.keySet()) {
						final Object value = a_params.get(key);
						final String str_key = key.toString();
						final String str_value = value == null ? null : value.toString();
						if (str_value != null && str_value.length() > 0) {
							m_params.add(new BasicNameValuePair(str_key, str_value));
						}
					}
				}

				httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));

				HttpClient httpclient = new DefaultHttpClient();
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
				HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
				// Blocks until the reply arrives or CoreConsts.HTTP_TIME_OUT elapses for connect
				// or read; a timeout ends in the network-error branch.
				HttpResponse httpResponse = httpclient.execute(httpRequest);

				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String result = EntityUtils.toString(httpResponse.getEntity());
					// the response carries the session token, so its body is not logged
					Log.e(TAG, "result length: " + result.length());
					try {
						parse(result);
					} catch (Exception e2) {
						// These literal messages replace the CoreMsgCode message constants used by
						// the sibling commands, while the code constants stay the same.
						m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
						m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
					}
				}
				else {
					m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
				}
				httpclient.getConnectionManager().shutdown();
			} while (false);
		}catch (Exception e) {
			// Covers failures outside parse, including entity building, the request itself and
			// reading the body.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}finally{
			// Exactly one callback per excute, made on the calling thread.
			if(m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}

	@Override
	public void parse(String jsonString) throws JSONException,MalformedURLException,ParseException {
		JSONObject jsonObject = new JSONObject(jsonString);
		int code = 0;
		CEDJDataBox box_data = new CEDJDataBox();
		if (jsonObject != null)
		{
			// "error" and "code" are mandatory for every reply; if either is missing getString or
			// getInt throws, and excute reports the data error.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			if (code == HttpStatus.SC_OK)
			{
				CEDJPartner partner_data = new CEDJPartner();
				// On code 200 both "partner" and "uid" are mandatory, so a missing one turns a
				// successful login into a data error; "mobile" is optional and becomes "" when
				// absent.
				JSONObject dataObject = jsonObject.getJSONObject("partner");
				partner_data.initWithJson(dataObject);
				// The token comes from the top-level "uid", not from inside "partner", and
				// overrides whatever initWithJson left in mToken.
				partner_data.mToken = jsonObject.getString("uid");
				box_data.mPartner = partner_data;
				box_data.mobile = jsonObject.optString("mobile");
				m_cmsg.mEventObject = box_data;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			}
			else if (code == 8008) {
				// Failures here are swallowed: the box is still delivered with code 8008, but
				// mPartner is assigned only if "partner" and "uid" both parsed.
				try {
					CEDJPartner partner_data = new CEDJPartner();
					JSONObject dataObject = jsonObject.getJSONObject("partner");
					partner_data.initWithJson(dataObject);
					partner_data.mToken = jsonObject.getString("uid");
					box_data.mPartner = partner_data;
				} catch (Exception e) {
					e.printStackTrace();
				}
				m_cmsg.mEventCode = code;
				m_cmsg.mEventObject = box_data;
				m_cmsg.mEventMsg = jsonObject.optString("error");
			}
			else if (code == 8009) {
				try {
					m_cmsg.mEventCode = code;
					// optString makes "mobile" fall back to "" when absent, so code 8009 always
					// delivers a box.
					box_data.mobile = jsonObject.optString("mobile");
					m_cmsg.mEventObject = box_data;
					m_cmsg.mEventMsg = jsonObject.getString("error");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
				m_cmsg.mEventMsg = jsonObject.getString("error");
		}
		if (code != HttpStatus.SC_OK)
		{
			m_cmsg.mEventCode = code;
		}
	}
}
