/*
 * Posts a form request of type update_version and reports the reply as one CoreMsg to a
 * CoreMsgListener. excute builds the form, sends it synchronously and, for HTTP 200, calls parse.
 * parse copies the server's message and code into m_cmsg and on success attaches a CEDJDataBox
 * whose CEDJPartnerConfig is built from the reply. Failures before or during parsing set their own
 * CoreMsgCode values, and the finally block passes m_cmsg to a non-null delegate.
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

public class CommandDJUpdateVersion extends CommandBase {
    private final String TAG = getClass().getSimpleName();

	private final String COMMAND_TYPE = "update_version";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_UPDATEVERSION;//代驾版本号更新

	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {

		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Every path below overwrites this default before the listener is called.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		try {
			HttpPost httpRequest = new HttpPost("https://api.example/api/data.php");
			addDefaultData(a_coredata);
			
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			// Caller values that are null or empty are skipped; the others follow the type pair in
			// HashMap iteration order.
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

			// Each call makes its own client, with HTTP_TIME_OUT as both the connect and the read
			// timeout.
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Any status other than 200 ends here with K_CMC_APP_FAILURE and the 7001-tagged
			// message.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				
				Log.e(TAG, "result: " + result);
				
				// Whatever parse throws, this catch sets the 7003-tagged K_CMC_ERR_APP_DATA,
				// replacing any message parse had already stored.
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
			// Exceptions from encoding, connecting or reading end as K_CMC_ERR_APP_NETWORK, and
			// with a null delegate the result goes nowhere.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}

	/**
	 * parse needs both 'error' and an integer 'code'; code 200 is the server's own success marker,
	 * checked separately from the HTTP status.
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
				// The reply fills the same CEDJPartnerConfig field of the box that the config
				// command fills, read from the whole top-level object.
				box_data.mPartnerConfig.initWithJson(jsonObject);
				m_cmsg.mEventObject = box_data;
				
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// Example: a reply {"code":302,"error":"x"} ends with event code 302, message x and no
		// event object set.
		if (ec != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = ec;
		}
	}
}
