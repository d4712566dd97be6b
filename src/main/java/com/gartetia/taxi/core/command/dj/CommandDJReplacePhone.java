/*
 * Sends an "update_mobile" request to change the user's mobile number and returns the user record
 * the server sends back. excute posts a UTF-8 form made of the default fields, the type and the
 * caller's non-empty parameters. On HTTP 200 it hands the body to parse, which reads the code and
 * an optional error text from the shared m_cmsg. On server code 200 it builds a CEDJUser from the
 * "user" object. The listener, when given, is called from excute's finally block once per run.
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
import com.gartetia.taxi.core.djentity.CEDJUser;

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

public class CommandDJReplacePhone extends CommandBase{

	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Sent as the form field "type"; the URL is shared with the other commands in this package.
	 */
	private final String COMMAND_TYPE = "update_mobile";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_REPLACE_PHONE;
		
	public void excute(CoreMsgListener a_delegate,CoreData a_coredata,HashMap<String,String> a_params){
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Default failure code, kept unless a later step replaces it.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");

			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type",COMMAND_TYPE));
			if(a_params!=null)
			{	
				// Caller keys arrive in HashMap order; a key already set by the defaults is
				// appended again.
				Iterator it = a_params.keySet().iterator();
				while(it.hasNext())
				{
					Object key = it.next();
					Object val = a_params.get(key);
					String str_key = key.toString();
					String str_val = val == null ? null : val.toString();
					// Null and empty values are left out of the form.
					if(str_val!=null && str_val.length()>0)
						m_params.add(new BasicNameValuePair(str_key, str_val));
				}		
			}
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params,"UTF-8"));
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only transport status 200 is parsed; other statuses become an app failure.
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				// Malformed JSON, a missing "code" or a "user" that is not an object is reported
				// as a data error.
				try {
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			}else{
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e){
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
			return;
		}finally{
			if(m_delegate!=null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}

	 /** 
     *  解析请求返回的JOSNG格式 
     * @param str 
     * @throws JSONException 
     * @throws ParseException 
     */  
	public void parse(String str) throws JSONException,MalformedURLException,ParseException{
		JSONObject json = new JSONObject(str);
        int code = 0;
        JSONObject json_sub = null;
		CEDJDataBox data_box = new CEDJDataBox();
        if(json !=null){
        	//json解析
        	 if(json.has("error")){ 
        		 m_cmsg.mEventMsg =json.getString("error");
        	 }
        	 // "code" is required, and on success it stays 200 rather than K_CMC_OK.
        	 code = json.getInt("code");
        	 m_cmsg.mEventCode = code;
        	 // The box is attached only when the code is 200 and "user" is present; a successful
        	 // reply without "user" gives code 200 with no event object set by this code.
        	 if(code==HttpStatus.SC_OK){
        	    if(json.has("user")){
        	    	// A new CEDJUser is filled from the sub-object, so the listener gets the user
        	    	// record as the server returned it.
        	    	data_box.mUser = new CEDJUser();
        			json_sub = json.getJSONObject("user");
        			data_box.mUser.initWithJson(json_sub);
        			m_cmsg.mEventObject = data_box;
        	    }
			 }
         }
	     // The server code is passed through; for example, code 500 ends as mEventCode 500.
	     if(code!=HttpStatus.SC_OK)
			m_cmsg.mEventCode = code;
	}
}
