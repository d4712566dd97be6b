/*
 * Fetches WeChat Pay app parameters from the shared data endpoint, selecting the action with a
 * type=wxpay_app form field, and delivers the result as one CoreMsg to a listener. excute posts
 * CommandBase's default data, the type pair and every non-empty caller value, then passes a 200
 * body to parse. parse treats a body code of 200 as success and copies the payment fields from the
 * nested pay object into a CEDJDataBox. Any other code is copied into mEventCode. State lives in
 * the inherited m_cmsg, which excute creates before parse fills it.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.entity.CEDriverWXPay;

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
 * 获取微信支付参数
 */
public class CommandGetWXPay extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "wxpay_app";
	/**
	 * Lets the listener tell this reply apart; it is set before any network work, so failures
	 * carry it too.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_WXPAY;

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

			// The type pair goes in before the caller's values. m_params is a list, so a caller
			// key named type would be sent as a second pair rather than replacing this one.
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if(a_params != null){

				// Skips keys whose value is null or empty. For example, {a=1, b=""} contributes
				// only a=1.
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

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			// 获取HttpClient 对象
			HttpClient httpclient = new DefaultHttpClient();
			// Both the connect and the read wait are capped by CoreConsts.HTTP_TIME_OUT
			// milliseconds; exceeding either one lands in the network-error catch.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			// 发送请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Only an HTTP 200 body is parsed. Other statuses are reported as
				// K_CMC_APP_FAILURE.
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				try {
					parse(result);
				}
				catch (Exception e) {
					// Covers anything parse throws, including a missing pay object. It replaces a
					// K_CMC_OK that parse may already have set.
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}

			}
			else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			// The client is built per call, so its connection manager is shut down here after the
			// response has been consumed.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			// Request, transport and body-read failures are all reported the same way, as a
			// network error.
			e.printStackTrace();
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally {
			// Runs on every outcome and sends one message to a non-null delegate.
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
			// Both error and code must be present; either one missing throws and becomes a data
			// error, even on success.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			// The body's own code uses 200 for success, independent of the HTTP status already
			// checked in excute.
			if (code == HttpStatus.SC_OK) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				// optJSONObject returns null when pay is absent or is not an object. The has call
				// below then throws NullPointerException, which excute reports as
				// K_CMC_ERR_APP_DATA.
				JSONObject js = jsonObject.optJSONObject("pay");

				CEDriverWXPay ceDriverWXPay = new CEDriverWXPay();

				// Fields are optional, and the JSON key package is stored in pack_age.
				if (js.has("appid")) {
					ceDriverWXPay.appid = js.getString("appid");
				}

				if (js.has("partnerid")) {
					ceDriverWXPay.partnerid = js.getString("partnerid");
				}

				if (js.has("noncestr")) {
					ceDriverWXPay.noncestr = js.getString("noncestr");
				}

				if (js.has("package")) {
					ceDriverWXPay.pack_age = js.getString("package");
				}

				if (js.has("timestamp")) {
					ceDriverWXPay.timestamp = js.getString("timestamp");
				}

				if (js.has("prepayid")) {
					ceDriverWXPay.prepayid = js.getString("prepayid");
				}

				if (js.has("sign")) {
					ceDriverWXPay.sign = js.getString("sign");
				}
				// On success the payload travels as the ceDriverWXPay member of a CEDJDataBox.
				data_box.ceDriverWXPay = ceDriverWXPay;
				m_cmsg.mEventObject = data_box;
			}
			else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		if (code != HttpStatus.SC_OK) {
			// Example: {"code":403,"error":"denied"} gives mEventCode 403, mEventMsg "denied" and
			// no payload; a code of 200 keeps K_CMC_OK.
			m_cmsg.mEventCode = code;
		}
	}
}
