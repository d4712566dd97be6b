/*
 * Fetches the user's coupons with a "coupons" form POST to data.php and returns them in a
 * CEDJDataBox. excute builds the request from the CoreData defaults and the non-empty caller
 * parameters, and parse turns each element of the "coupons" array into a CEDJCoupon. Every call
 * creates its own CoreMsg, and the listener receives it once from the finally block, whether the
 * call succeeded, the server refused it or the network failed.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJCoupon;
import com.gartetia.taxi.core.djentity.CEDJDataBox;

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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJGetCoupons extends CommandBase {
	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "coupons";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_GET_COUPONS;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		// Reset on every call, so the listener never sees coupons from an earlier request.
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			HttpPost httpRequest = new HttpPost("https://m.taxi-api.example/api/data.php");
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if (a_params != null) {
				Iterator<?> iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					Object value = a_params.get(key);

					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();
					// Null or empty values are skipped, so optional filters can be passed as empty
					// strings.
					if (str_value != null && str_value.length() > 0)
						m_params.add(new BasicNameValuePair(str_key, str_value));
				}
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));

			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// Only HTTP 200 leads to parsing; any other status reports connection failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + retSrc);

				try {
					// A coupon entry that initWithJson cannot read throws here, which replaces the
					// success code already set with K_CMC_ERR_APP_DATA.
					parse(retSrc);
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

	/**
	 * On a body code of 200 the box is always attached, even when "coupons" is absent; any other
	 * code is passed through as mEventCode.
	 */
	public void parse(String a_json) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(a_json);
		int code = 0;
		String temp_json = "";
		CEDJDataBox data_box = new CEDJDataBox();
		if (jsonObject != null) {
			code = jsonObject.getInt("code");
			m_cmsg.mEventMsg = jsonObject.getString("error");

			if (code == HttpStatus.SC_OK) {
				// Success is recorded before the coupons are read, so a later exception must be
				// overridden by the caller's catch.
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;

				if (jsonObject.has("coupons")) {
					ArrayList<CEDJCoupon> arrCoupons = null;
					temp_json = jsonObject.getString("coupons");
					// An empty string leaves arrCoupons null, so mArrCoupons becomes null, while
					// "[]" gives an empty list.
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						arrCoupons = new ArrayList<CEDJCoupon>();
						int cnt = arr.length();

						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJCoupon data = new CEDJCoupon();
								data.initWithJson(arr.getJSONObject(i));
								arrCoupons.add(data);
							}
						}
					}
					// Assigned only when the key exists; without it mArrCoupons keeps whatever
					// CEDJDataBox sets by default.
					data_box.mArrCoupons = arrCoupons;
				}

				m_cmsg.mEventObject = data_box;
			}
		}
		// A failing body code is passed through, e.g. 404 gives mEventCode 404, and no box is
		// attached.
		if (code != HttpStatus.SC_OK)
			m_cmsg.mEventCode = code;
	}
}
