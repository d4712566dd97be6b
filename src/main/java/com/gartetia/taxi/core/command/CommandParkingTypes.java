/*
 * Fetches the available parking types as a List of CEDJParkingType and, when present, a parking
 * name string. excute posts a "parking_types" form built from the base defaults, the type and
 * non-empty caller entries, then passes a 200 body to parse. parse puts the types list in
 * mEventObject and the name in jsonStr. Failures map to network, status or data error codes, and
 * the listener is notified once from the finally block.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJParkingType;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandParkingTypes extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	/**
	 * Sent as the "type" form field.
	 */
	private final String COMMAND_TYPE = "parking_types";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PARKING_TYPES;
	
    public void excute(CoreMsgListener a_delegate,CoreData a_coredata,HashMap<String, String> a_params){
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		HttpPost httpRequest;
		try
        {
			httpRequest = new HttpPost("https://m.service.example/api/data.php");
			// 参数
			addDefaultData(a_coredata);
			// Comes after the base defaults, before any caller entries.
			m_params.add(new BasicNameValuePair("type" , COMMAND_TYPE));
			if(null != a_params){
				Iterator<String> iter = a_params.keySet().iterator();
		        while (iter.hasNext()) {
		            Object key = iter.next();
		            Object val = a_params.get(key);
		            String paramKey = key.toString();
		            // A key whose value is null or empty is not sent.
		            if(null!=val){
		            	String paramVal = val == null ? null : val.toString();
			            if(null!=paramVal&&paramVal.length()>0){
			            	m_params.add(new BasicNameValuePair(paramKey , paramVal));
			            }
		            }
		        }
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            { 
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				
				try
				{
					// A malformed reply or a bad array element becomes a data error.
					parse(result);
				}catch(Exception ex)
				{
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
            }
            else
            {
            	 m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				 m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
			httpclient.getConnectionManager().shutdown();
        }catch(Exception ex)
        {
        	m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
			
        }finally
        {
        	// The listener hears back on success and after every caught exception alike.
        	if(null!=m_delegate)m_delegate.onCoreMsg(m_cmsg);
        }
    }
    
    /**
     * Example: {"code":200,"error":"ok","types":[{...}],"parking_name":"North"} gives code 200, a
     * one-element list and jsonStr "North".
     */
    public void parse(String a_jsonstr) throws JSONException,MalformedURLException, ParseException{
    	JSONObject data = new JSONObject(a_jsonstr);
		int errorCode = 0;
		if(null != data){
			m_cmsg.mEventMsg = data.getString("error");
			errorCode = data.getInt("code");
			if( errorCode == HttpStatus.SC_OK){

				m_cmsg.mEventCode = errorCode;
				ArrayList<CEDJParkingType> m_Results = new ArrayList<>();
				// Without "types" this method does not set mEventObject at all, unlike an empty
				// list, so listeners must allow for that.
				if(data.has("types")){
					JSONArray dataArray = data.getJSONArray("types");
					// getJSONObject throws JSONException for an element that is not an object,
					// which ends the whole parse as a data error.
					for(int i = 0; i < dataArray.length(); i++) {
						CEDJParkingType mm = new CEDJParkingType();
						mm.initWithJson(dataArray.getJSONObject(i));
						m_Results.add(mm);
					}
					m_cmsg.mEventObject = m_Results;
				}
				// parking_name
				if(data.has("parking_name")){
					// Set only when the key exists; otherwise jsonStr is left as CoreMsg holds it.
					m_cmsg.jsonStr = data.optString("parking_name");
				}
			}else{
				// Neither the types nor the name are read for a non-200 server code.
				m_cmsg.mEventCode = errorCode;
				m_cmsg.mEventMsg = data.getString("error");
			}
		}
		if(errorCode!=HttpStatus.SC_OK){
			m_cmsg.mEventCode = errorCode;
		}
    }
}
