/*
 * Requests the "parking_space" list and delivers it to the listener as a List of CEDJParkingSpace
 * in mEventObject. excute builds a form from the base defaults, the type and non-empty caller
 * entries, posts it, and passes a 200 body to parse. parse reads the server's code and message
 * and, when the code is 200, turns each element of the "parking_manage" array into an entity. Each
 * failure kind sets its own error code, and the listener is called once from the finally block.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.entity.CEDJParkingSpace;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandParkingSpace extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	/**
	 * Sent as the "type" field; the reply's list arrives under "parking_manage", not under this
	 * name.
	 */
	private final String COMMAND_TYPE = "parking_space";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARKING_SPACE;
	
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
			// Goes after the base defaults and before any caller pairs; a duplicate key from the
			// caller is sent as an extra pair.
			m_params.add(new BasicNameValuePair("type" , COMMAND_TYPE));
			if(null != a_params){
				Iterator<String> iter = a_params.keySet().iterator();
		        while (iter.hasNext()) {
		            Object key = iter.next();
		            Object val = a_params.get(key);
		            String paramKey = key.toString();
		            // Null and empty values are left out of the form.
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
			// A non-200 status skips parsing and reports an app failure.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            { 
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				
				try
				{
					// A ClassCastException from a non-object array element lands here too, since
					// every Exception is caught.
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
        	// Called whether the request succeeded or any stage threw an Exception.
        	if(null!=m_delegate)m_delegate.onCoreMsg(m_cmsg);
        }
    }
    
    /**
     * Example: {"code":200,"error":"ok","parking_manage":[{...},{...}]} gives code 200 and a
     * two-element list.
     */
    public void parse(String a_jsonstr) throws JSONException,MalformedURLException, ParseException{
    	JSONObject data = new JSONObject(a_jsonstr);
		int errorCode = 0;
		if(null != data){
			m_cmsg.mEventMsg = data.getString("error");
			errorCode = data.getInt("code");
			if( errorCode == HttpStatus.SC_OK){

				m_cmsg.mEventCode = errorCode;
				List<CEDJParkingSpace> list = new ArrayList<CEDJParkingSpace>();
				// With no "parking_manage" key the list stays empty but is still delivered, so a
				// listener on success always gets a List.
				if(data.has("parking_manage")){
					// The array is looked up by key on every pass; a value that is not an array
					// throws JSONException.
					for (int i = 0; i < data.getJSONArray("parking_manage").length(); i++) {
						// The cast needs each element to be a JSON object.
						JSONObject js = (JSONObject) data.getJSONArray("parking_manage").get(i);
						CEDJParkingSpace pm = new CEDJParkingSpace();
						pm.initWithJson(js);
						list.add(pm);
					}
				}
				m_cmsg.mEventObject = list;
			}else{
				// On a non-200 server code, mEventObject is left untouched and only the code and
				// message are set.
				m_cmsg.mEventCode = errorCode;
				m_cmsg.mEventMsg = data.getString("error");
			}
		}
		if(errorCode!=HttpStatus.SC_OK){
			m_cmsg.mEventCode = errorCode;
		}
		
    }
}
