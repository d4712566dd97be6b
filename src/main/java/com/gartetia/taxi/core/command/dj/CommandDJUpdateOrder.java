/*
 * Posts a form request of type update_order and reports the reply as one CoreMsg to a
 * CoreMsgListener. excute assembles the form from addDefaultData, the type pair and the caller's
 * non-empty values, sends it, and passes a 200 body to parse. parse stores the server's message
 * and code and, on success, a CEDJDataBox whose CEDriverStatus is built from the reply. Network,
 * HTTP and parse failures each map to their own CoreMsgCode, and the listener is notified from
 * finally.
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
import com.gartetia.taxi.core.entity.CEDriverStatus;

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

//查询代驾订单的详细信息
public class CommandDJUpdateOrder extends CommandBase {
    private final String TAG = getClass().getSimpleName();

    private final String COMMAND_TYPE = "update_order";
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_UPDATE_ORDER;

    @Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {

		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// This is the default outcome until a branch below sets a specific code.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		try {
			HttpPost httpRequest = new HttpPost("https://api.example/api/data.php");
			addDefaultData(a_coredata);
			
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			
			if (a_params != null) {
				Iterator iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object keyObj = iter.next();
					Object valObj = a_params.get(keyObj);
					String key = keyObj.toString();
					// The nested checks apply the same rule as the other commands: null or empty
					// values are not sent, so {k1=7, k2=""} posts only k1=7.
					String val = null;
					if(valObj!=null){
						val = valObj.toString();
						if(val!=null && val.length()>0){
							m_params.add(new BasicNameValuePair(key, val));
						}
					}		
				}
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));

			// A new client is made per call, both timeouts use HTTP_TIME_OUT, and excute blocks
			// until the reply arrives or a timeout fires.
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);

			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				
				Log.e(TAG, "result: " + result);
				
				try {
					// If parse throws midway, this catch replaces its partial message and code
					// with the 7003-tagged K_CMC_ERR_APP_DATA.
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
				
			} else {
				// On a non-200 HTTP status the body is never read, and the 7001-tagged message is
				// reported.
				m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// This covers form encoding, connection and read errors, and a null key in a_params.
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			if (m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}

	/**
	 * Both 'error' and an integer 'code' must be present whatever the code; on code 200,
	 * CEDriverStatus receives the whole top-level object.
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
			// Example: {"code":200,"error":"",...} yields K_CMC_OK with the box, while any other
			// code sets no event object.
			if (ec == HttpStatus.SC_OK) {
				box_data.mDriverStatus = new CEDriverStatus();
				box_data.mDriverStatus.initWithJson(jsonObject);
				m_cmsg.mEventObject = box_data;
				
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// Non-200 codes pass through unchanged as the event code; for example, 404 stays 404.
		if (ec != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = ec;
		}
	}
	
}
