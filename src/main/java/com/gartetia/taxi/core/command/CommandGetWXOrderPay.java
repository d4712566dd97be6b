/*
 * Fetches WeChat Pay app parameters for an order by posting a UTF-8 form to a fixed order
 * endpoint, then reports the outcome to a listener as a single CoreMsg. excute builds the form
 * from CommandBase's default data plus every non-empty caller value, sends it with blocking
 * HttpClient calls, and hands a 200 body to parse. parse fills the inherited m_cmsg in place, so
 * it only works after excute has created that message. A retcode of 0 yields K_CMC_OK with the
 * fields boxed in a CEDJDataBox; any other retcode becomes the event code.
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
public class CommandGetWXOrderPay extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "wxpay_app";
	/**
	 * Stamped on the message before the request starts, so every outcome, including a network
	 * failure, carries it.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_WXORDERPAY;

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Placeholder code: every path below overwrites it before the delegate is called.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			// 创建HttpPost对象
			HttpPost httpRequest = new HttpPost("https://m.driver-service.example/m/pay/wepay/order.php");

			// 增加默认参数
			addDefaultData(a_coredata);

			if(a_params != null){

				// Null and empty values are dropped. For example, {x=5, y=""} adds only x=5 after
				// the defaults, and HashMap order leaves the position of caller pairs unspecified.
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

			// Form-urlencodes the collected pairs with UTF-8, so non-ASCII values are sent as
			// percent-encoded UTF-8 bytes.
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			// 获取HttpClient 对象
			HttpClient httpclient = new DefaultHttpClient();
			// Connect and socket-read timeouts both use CoreConsts.HTTP_TIME_OUT, in milliseconds
			// for these HttpClient parameters. A timeout throws out of execute and is reported as
			// a network error.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			// 发送请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read only for HTTP 200; any other status becomes K_CMC_APP_FAILURE
				// without looking at the body.
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				// Any exception from parse, such as a missing retmsg, turns into a data error,
				// even if parse had already set K_CMC_OK.
				try {
					parse(result);
				}
				catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}

			}
			else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			// Each call creates its own client, and that client's connections are released here.
			httpclient.getConnectionManager().shutdown();
		}
		catch (Exception e) {
			// Catches failures from building the form, sending the request or reading the body.
			// Parse errors were already handled in the inner catch.
			e.printStackTrace();
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally {
			// Runs on every path, so the delegate gets one message per call; a null delegate means
			// the result is dropped.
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
		// Throws JSONException when the body is not a JSON object, and excute reports that as a
		// data error.
		JSONObject js = new JSONObject(json);

		int code = 0;
		if (js != null) {
			CEDJDataBox data_box = new CEDJDataBox();
			// retmsg and retcode are both required. getString and getInt throw on a missing key
			// before the code is ever tested.
			m_cmsg.mEventMsg = js.getString("retmsg");
			code = js.getInt("retcode");
			// Success here is retcode 0. For example, {"retcode":0,"retmsg":"ok","prepayid":"p"}
			// gives K_CMC_OK and a payload where only prepayid is set.
			if (code == 0) {
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
				CEDriverWXPay ceDriverWXPay = new CEDriverWXPay();

				// Each payment field is optional, and an absent key leaves that CEDriverWXPay
				// field at its initial value. The JSON key package is stored in pack_age.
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
				// The listener gets the payload through mEventObject, wrapped in a CEDJDataBox; on
				// failure mEventObject is never assigned.
				data_box.ceDriverWXPay = ceDriverWXPay;
				m_cmsg.mEventObject = data_box;
			}
			else {
				m_cmsg.mEventMsg = js.getString("retmsg");
			}
		}
		// Only a failed retcode is copied, so success keeps the 200 set above.
		if (code != 0) {
			// Any nonzero retcode is passed through raw. For example, retcode -3 with retmsg "x"
			// gives mEventCode -3 and mEventMsg "x".
			m_cmsg.mEventCode = code;
		}
	}
}
