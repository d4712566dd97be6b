/*
 * Posts a form request of type sync_family and reports the result to a CoreMsgListener through the
 * shared m_cmsg. excute assembles and sends the form and records transport-level failures itself.
 * parse runs only on HTTP 200: it copies the server's message and code and attaches a CEDJDataBox
 * with a CEDJPartner when the reply has a 'family' key. The listener is called once per excute
 * from the finally block.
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

public class CommandDJSyncFamily extends CommandBase {
    private final String TAG = getClass().getSimpleName();

    private final String COMMAND_TYPE = "sync_family";
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_SYNC_FAMILY;

    @Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {

		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

		try {
			HttpPost httpRequest = new HttpPost(
					"https://api.example/api/data.php");
			addDefaultData(a_coredata);
			
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			// Only non-empty values are sent, after the type pair and in HashMap order, so {k1=5,
			// k2=null} posts k1=5 alone.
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
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// This call blocks until the server answers or the HTTP_TIME_OUT connect or read
			// timeout fires; a timeout lands in the outer catch.
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());

				Log.e(TAG, "result: " + result);
				
				// A parse error replaces any message or code parse had already written with the
				// 7003-tagged K_CMC_ERR_APP_DATA.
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
			// Any exception from building the form through reading the body is reported as a
			// network error.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}

	/**
	 * Unlike the sibling commands, 'error' is optional here, while a missing or non-integer 'code'
	 * still throws JSONException.
	 */
	@Override
	public void parse(String jsonString) throws JSONException,
			MalformedURLException, ParseException {
		
		JSONObject jsonObject = new JSONObject(jsonString);
		
		int ec = 0;
		CEDJDataBox data_box = new CEDJDataBox();
		if (jsonObject != null) {
			if(jsonObject.has("error")){
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
			
			ec = jsonObject.getInt("code");
			// The server code is copied as-is, so a successful reply leaves mEventCode at 200
			// rather than setting K_CMC_OK here.
			m_cmsg.mEventCode = ec;
			
			if (ec == HttpStatus.SC_OK) {
				// Without a 'family' key, a 200 reply sets no event object; with it, CEDJPartner
				// reads from the whole top-level object, not from the 'family' member.
				if(jsonObject.has("family")){
					data_box.mPartner = new CEDJPartner();
					data_box.mPartner.initWithJson(jsonObject);
					
					m_cmsg.mEventObject = data_box;
				}
				
			}
		}
		
		// ec already matches the event code here; for example, a reply {"code":500} ends with
		// event code 500 and no event object set.
		if(ec != HttpStatus.SC_OK)
			m_cmsg.mEventCode = ec;
	}
}
