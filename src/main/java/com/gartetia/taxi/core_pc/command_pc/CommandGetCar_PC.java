/*
 * Asks the data endpoint for a list of cars with a form-encoded POST of type car and gives the
 * parsed result to the delegate as a CEDataBox_PC inside m_cmsg. excute sends the request and
 * passes a 200 body to parse. exceteCache runs the same parse on a JSON string the caller
 * supplies, without using the network. m_cmsg is built once in the constructor and reused by every
 * call on the instance, so a value such as mEventObject from an earlier call stays until a later
 * 200 reply replaces it.
 */
package com.gartetia.taxi.core_pc.command_pc;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core_pc.entity_pc.CECar_PC;
import com.gartetia.taxi.core_pc.entity_pc.CEDataBox_PC;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetCar_PC extends CommandBase {
	
	private final String TAG = getClass().getSimpleName();	
	private final String COMMAND_TYPE = "car";
	private final int COMMAND_EVT_TYPE = 212;

	public CommandGetCar_PC()
	{
		// Created once here rather than per call, so excute and exceteCache both write into the
		// same message.
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
	}
	
	@Override
	public void excute(CoreMsgListener a_delegate,CoreData	a_coredata,HashMap<String,String> a_params) {
		
		m_delegate = a_delegate;
		Log.e(TAG,"params: " + a_params);
		
		try {
			HttpPost httpRequest = new HttpPost("http://data.example/api/data.php");
			
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type",COMMAND_TYPE));
		
			if (a_params != null)
			{
				 for (String key : a_params.keySet())  
			        {  
			            Object obj_value = a_params.get(key);  
			            
			            String str_key = key;
			            String str_value = obj_value == null ? null : obj_value.toString();
			            	          
			            // Null or empty values are left out of the form.
			            if(null != str_value && str_value.length() > 0) {
			            	m_params.add(new BasicNameValuePair(str_key,str_value));
			            }
			        }  
			}
		    
		    /* 添加请求的参数转码为HttpEntity对象 */
		    httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));			

		    HttpClient httpclient = new DefaultHttpClient();
		    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
		    HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Any status other than 200 skips parsing and reports K_CMC_APP_FAILURE.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				String result = EntityUtils.toString(httpResponse.getEntity()); 
				Log.e(TAG,"result: " + result);
				
				try {
					parse(result);										 							
				}
				catch(Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA; 																							
				}			
			}else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;	
			}				
		    httpclient.getConnectionManager().shutdown();
		}
		catch(Exception e) {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK; 
		}
		finally {
			if(m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}	
	}
	

	public void parse(String a_strjson) throws JSONException,MalformedURLException,ParseException{
		JSONObject json = new JSONObject(a_strjson);
		int iCode = 0;
		
		CEDataBox_PC data_box = new CEDataBox_PC();
		if(json != null) {
			m_cmsg.mEventMsg = json.getString("error");			
			iCode = json.getInt("code");
			if(iCode == HttpStatus.SC_OK) {				
				if(json.has("data")) {
					// data is read as a string and then parsed again as an array. An empty string
					// therefore leaves mArrCars null, while [] gives an empty list.
					String strdata = json.getString("data");
					if(strdata.length() > 0) {
						JSONArray json_array = new JSONArray(strdata);
						data_box.mArrCars = new ArrayList<CECar_PC>();
						int cnt = json_array.length();
						if(cnt > 0) {
							for(int i = 0; i < cnt; i++) {
								CECar_PC data = new CECar_PC();
								// Each element must be a JSON object; anything else throws, and
								// the whole reply is reported as bad data.
								data.initWithJson(json_array.getJSONObject(i));
								data_box.mArrCars.add(data);
							}
						}
					}
				}		
				
				if(json.has("action")) {
					// Optional; when the key is absent, mAction keeps its default.
					data_box.mAction = json.getString("action");
				}
				
				m_cmsg.mEventObject = data_box;
				m_cmsg.mEventCode = iCode; 
			} else {
				m_cmsg.mEventMsg = json.getString("error");
			}								
		}

		// For a reply with code 401, the server's code becomes the event code and its error text
		// becomes the message.
		if(iCode != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = iCode; 
		}	
	}
		
	@Override
	public void exceteCache(CoreMsgListener a_delegate,CoreData	a_coredata,String a_json) {
		// Replays a stored reply: parse fills m_cmsg, and then mJson on the data box it holds is
		// set to empty.
		m_delegate = a_delegate;
		try {

			parse(a_json);
			if(m_cmsg.mEventObject != null) {
				CEDataBox_PC data_box = (CEDataBox_PC)m_cmsg.mEventObject;
				data_box.mJson = "";
			}
		}
		catch(Exception e) {
			// Only parsing can fail on this path, so every error is reported as bad data.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA; 																							
		}	
		finally {
			// The delegate, if one is set, is told once per call.
			if(m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}	
	}
}
