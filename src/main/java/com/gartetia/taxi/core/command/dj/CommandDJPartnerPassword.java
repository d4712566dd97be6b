/*
 * Asks the driver service for partner credentials and reports the result to a listener as one
 * CoreMsg. excute builds a form body from the inherited default data, a fixed type field and the
 * caller's non-empty parameters, and posts it. A 200 reply body goes to parse, which fills the
 * shared m_cmsg with a CEDJDataBox holding the partner on success. Every path, network and parse
 * failures included, ends in the finally block, so a non-null listener is called once per excute.
 */
package com.gartetia.taxi.core.command.dj;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJPartnerPassword extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	/**
	 * Sent as the form field "type", which selects the operation on the shared data endpoint.
	 */
	private final String COMMAND_TYPE = "partner_password";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_PASSWORD;
	
	@Override
	public void excute(CoreMsgListener a_delegate,CoreData a_coredata,HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			String url = "https://m.driver-service.example/api/data.php";
			HttpPost httpRequest =new HttpPost(url);
			// Default fields from a_coredata go into the inherited m_params first, then "type",
			// then the caller's entries, so the body keeps that order.
			this.addDefaultData(a_coredata);	
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if(a_params != null) {
				Iterator it = a_params.keySet().iterator();
				while(it.hasNext()){
					Object key = it.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();
					// Null or empty values are left out of the body: {"k": ""} adds nothing, while
					// {"k": "x"} adds k=x.
					if(str_value!= null && str_value.length() > 0)
						m_params.add(new BasicNameValuePair(str_key, str_value));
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
				// Parse errors are caught here, so a malformed 200 body reports a data error and
				// not the network error below.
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
	 * Decodes the app-level reply, whose "code" field is checked against 200 separately from the
	 * HTTP status. "error" is read first, so a reply without it throws and excute reports a data
	 * error even when code is 200.
	 */
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException 
	{
		JSONObject jsonObject = new JSONObject(jsonString);
	      
	    int code = 0 ;
	    CEDJDataBox box_data = new CEDJDataBox();
	    if(jsonObject != null)
	    {
	    	m_cmsg.mEventMsg = jsonObject.getString("error");
	    	code = jsonObject.getInt("code");
	    	if(code==HttpStatus.SC_OK){

	    		CEDJPartner partner_data = new CEDJPartner();

	    		// Both "partner" and the top-level "uid" are required; if either is missing this
	    		// throws and the caller overwrites the message with a data error.
	    		JSONObject dataObject = jsonObject.getJSONObject("partner");
	    		partner_data.initWithJson(dataObject);
	    		partner_data.mToken = jsonObject.getString("uid");

	    		box_data.mPartner = partner_data;
	    		m_cmsg.mEventObject = box_data;
	    		m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
	    	}
	    	else
	    	{
	    		m_cmsg.mEventMsg = jsonObject.getString("error");
	    	}
	    	
	    }
	    // Any non-200 app code becomes the event code: a reply {"code": 5, "error": "..."} ends
	    // with mEventCode 5 and the server's error text as the message.
	    if(code!=HttpStatus.SC_OK){
	    	m_cmsg.mEventCode =  code;
	    }
	    
	} 
}
