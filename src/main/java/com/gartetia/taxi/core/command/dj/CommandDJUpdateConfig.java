/*
 * Posts a form request of type config and delivers the parsed reply to a CoreMsgListener. excute
 * builds the POST from addDefaultData, the type pair and the caller's non-empty parameters, sends
 * it, and lets parse turn a 200 body into m_cmsg fields. On success those fields include a
 * CEDJPartnerConfig inside a CEDJDataBox. Transport and parse failures get their own codes in
 * excute, and the finally block notifies a non-null delegate.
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
import com.gartetia.taxi.core.djentity.CEDJPartnerConfig;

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

public class CommandDJUpdateConfig extends CommandBase {
    private final String TAG = getClass().getSimpleName();

    private final String COMMAND_TYPE = "config";
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_UPDATECONFIG;//代驾配置更新

    @Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {

		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// This stays K_CMC_FAILURE only until one of the branches below picks the real outcome.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		try {
			HttpPost httpRequest = new HttpPost("https://api.example/api/data.php");
			addDefaultData(a_coredata);
			
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			// a_params may be null; otherwise each pair with a non-null, non-empty value is added
			// after the type pair, so {k1=""} adds nothing.
			if (a_params != null) {
				Iterator iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object keyObj = iter.next();
					Object valObj = a_params.get(keyObj);
					String key = keyObj.toString();
					String val = valObj == null ? null : valObj.toString();
					if(val!=null && val.length()>0){
						m_params.add(new BasicNameValuePair(key, val));
					}							
				}
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));

			HttpClient httpclient = new DefaultHttpClient();
			// The connect and read timeouts both come from HTTP_TIME_OUT; hitting either throws
			// into the outer catch.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// A non-200 HTTP status skips the body and parse entirely and reports
			// K_CMC_APP_FAILURE.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				
				Log.e(TAG, "result: " + result);
				
				try {
					parse(result);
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
			
			// Only this command prints the stack trace before reporting K_CMC_ERR_APP_NETWORK; the
			// listener is still called from finally.
			e.printStackTrace();
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}

	/**
	 * 'error' and an integer 'code' are required keys; if either is missing, JSONException is
	 * thrown, and excute turns it into K_CMC_ERR_APP_DATA.
	 */
	@Override
	public void parse(String jsonString) throws JSONException,
            MalformedURLException, ParseException {
		
		JSONObject jsonObject = new JSONObject(jsonString);
		int ec = 0;
		CEDJDataBox box_data = new CEDJDataBox();
		if (jsonObject != null) {						
			m_cmsg.mEventMsg = jsonObject.getString("error");
			ec = jsonObject.getInt("code");
			if (ec == HttpStatus.SC_OK) {
				box_data.mPartnerConfig = new CEDJPartnerConfig();
				// CEDJPartnerConfig is given the whole top-level object rather than a nested
				// member.
				box_data.mPartnerConfig.initWithJson(jsonObject);
				m_cmsg.mEventObject = box_data;
				
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// For a non-200 code the default failure code is replaced by the server's number; for
		// example, code 401 gives event code 401 with the server's 'error' text.
		if (ec != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = ec;
		}
	}

}
