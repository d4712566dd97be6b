/*
 * Sends a "partner_getpassword" request as a URL-encoded form POST and reports the server's
 * verdict to a CoreMsgListener. excute puts the defaults, the type and the caller's non-empty
 * values in m_params, posts them, and hands a 200 reply to parse. parse marks server code 200 as
 * K_CMC_OK and for any other code copies the server code and "error" text. No entity is attached
 * to the message.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;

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

public class CommandPartnerGetPassword extends CommandBase {

	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "partner_getpassword";			//命令类型
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_GETPASSWORD;			//触发事件类型

	public CommandPartnerGetPassword(){
		super();
	}
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
			HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Failure is the default until a later step records success or a specific error.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try
		{
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
			//使用pramsdata设定命令请求的参数

			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if(a_params!=null){
				Iterator paramsIter=a_params.keySet().iterator();
				while(paramsIter.hasNext())
				{
					Object keyobject=paramsIter.next();
					Object valueobject=a_params.get(keyobject);
					String str_key = keyobject.toString();
					String str_value = valueobject == null ? null : valueobject.toString();
					// A key whose value is null or empty is not sent at all.
					if(str_value!=null && str_value.length()>0){
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			HttpEntity he = new UrlEncodedFormEntity(m_params, HTTP.UTF_8);
			//设置HttpPost请求参数
			httpRequest.setEntity(he);
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Non-200 HTTP replies are not parsed; they become K_CMC_APP_FAILURE.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				//Get hold of the response entity
				HttpEntity entity = httpResponse.getEntity();
				String result = EntityUtils.toString(entity);
				Log.e(TAG, "result: " + result);
				try {
					// Errors from parse are caught here and reported as bad data.
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			}
			else{
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		}catch(Exception e){
			// Any other exception, including a timeout, is reported as a network error.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			// The listener is called on the calling thread, once per excute, whatever the outcome.
			if(m_delegate!=null)
			{
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	@Override
	public void parse(String a_str_json) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(a_str_json);
		int event_code = 0;
		if (jsonObject != null)
		{
			m_cmsg.mEventMsg = jsonObject.getString("error");
			// A missing or non-numeric "code" throws JSONException, which excute reports as a data
			// error.
			event_code = jsonObject.getInt("code");
			if(event_code == HttpStatus.SC_OK){
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			}
			else{
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// For example, server code 404 becomes mEventCode 404, while code 200 keeps K_CMC_OK.
		if(event_code != HttpStatus.SC_OK){
			m_cmsg.mEventCode = event_code;
		}
	}

}
