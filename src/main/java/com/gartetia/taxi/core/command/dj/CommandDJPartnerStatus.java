/*
 * Fetches the partner's driver status from the same data endpoint and reports it to a listener
 * through one CoreMsg. excute posts the default data, the type field and the caller's non-empty
 * parameters, then hands a 200 body to parse. parse builds a CEDriverStatus from the whole
 * top-level reply and puts it in a CEDJDataBox. Unlike the other commands here, one non-200 app
 * code still comes with a status object.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJPartnerStatus extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "partner_status";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJPARTNER_STATUS;
	
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		Log.e(TAG, "params: "+a_params);
		try {
			String url = "https://m.driver-service.example/api/data.php";
			HttpPost httpRequest =new HttpPost(url);
			this.addDefaultData(a_coredata);	
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if(a_params != null) {
				Iterator it = a_params.keySet().iterator();
				while(it.hasNext()){
					Object key = it.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					// Null values and values whose text is empty are skipped, so they never reach
					// the request body.
					if(value!= null && value.toString().length() > 0)
						m_params.add(new BasicNameValuePair(str_key, value.toString()));
				} 
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// 取得HttpResponse 
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			// HttpStatus.SC_OK表示连接成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取得返回的字符串
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				// A JSON error in parse becomes a data error that overwrites any message or code
				// parse had already set.
				try {
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				} 
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}finally{
			if(m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}	
	
	}
	
	/**
	 * Reads "error" and "code" first, and both are required. With code 200 the event code becomes
	 * OK and the status is filled from the reply.
	 */
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(jsonString);
		
	    int code = 0 ;
	    CEDJDataBox box_data = new CEDJDataBox();
	    if(jsonObject != null)
	    {
	    	m_cmsg.mEventMsg = jsonObject.getString("error");
	    	code = jsonObject.getInt("code");
	    	if(code==HttpStatus.SC_OK){
		 		m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
		    	box_data.mDriverStatus = new CEDriverStatus();
		    	// initWithJson gets the full reply, so the status fields are read from the top
		    	// level, next to code and error, and not from a nested object.
		    	box_data.mDriverStatus.initWithJson(jsonObject);
		    	m_cmsg.mEventObject = box_data;
	    	}
	    	else
	    	{
	    		m_cmsg.mEventMsg = jsonObject.getString("error");
	    	}
	    	
	    }
	    // The app code replaces the event code. For every non-200 code other than 8009,
	    // mEventObject is not set here, so listeners get no status object.
	    if(code!=HttpStatus.SC_OK){
	    	m_cmsg.mEventCode =  code;
	    	// the driver status is still delivered for code 8009
	    	if(m_cmsg.mEventCode == 8009){
	    		box_data.mDriverStatus = new CEDriverStatus();
		    	box_data.mDriverStatus.initWithJson(jsonObject);
		    	m_cmsg.mEventObject = box_data;
	    	}
	    }	
	}
	
}
