/*
 * Queries orders from the server and turns the reply into a CEDJDataBox for a listener. excute
 * builds a UTF-8 form from the fields placed by addDefaultData, the type "query_order" and the
 * caller's non-empty parameters. It posts the form with connect and read timeouts and hands an
 * HTTP 200 body to parse. parse fills the shared CoreMsg in m_cmsg, which excute delivers to the
 * delegate from its finally block, so a given delegate is called once per run whatever the
 * outcome.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMisc;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;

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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJQueryOrder extends CommandBase{

	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Sent as the form field "type"; every command in this package posts to the same URL and
	 * differs by this value.
	 */
	private final String COMMAND_TYPE = "query_order";
	/**
	 * Stored as mEventType so the listener can tell which command produced the message.
	 */
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_QUERYORDER;
	
	
	public void excute(CoreMsgListener a_delegate,CoreData a_coredata,HashMap<String,String> a_params){
		m_delegate = a_delegate;
		// A fresh message for each run; its initial failure code is what the listener gets unless
		// a later step replaces it.
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");

			// The type and caller fields are appended after whatever addDefaultData put in
			// m_params.
			addDefaultData(a_coredata);
			m_params.add(new BasicNameValuePair("type",COMMAND_TYPE));
			if(a_params!=null)
			{	
				// HashMap iteration order is unspecified, so caller fields reach the form in no
				// fixed order, and a key that the defaults already hold is appended a second time
				// rather than replaced.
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
			// Only a transport status of 200 leads to reading and parsing the body; any other
			// status is reported as an app failure.
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				// Parse errors are reported as a data error rather than falling through to the
				// network-error catch below. Examples are bad JSON, a missing "code" or "error",
				// or a non-numeric "id".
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
		// The raw reply text is kept on the message for the listener.
		m_cmsg.jsonStr = str;
        JSONObject json = new JSONObject(str);
        int code = 0;
        if(json !=null){
        	//json解析
        	code = json.getInt("code");
        	m_cmsg.mEventCode = code;
    		m_cmsg.mEventMsg =json.getString("error");
    		
    		CEDJDataBox data_box = new CEDJDataBox();
    		if(code==HttpStatus.SC_OK){
   			 	// The list is created for every successful reply, so an empty "orders" value
   			 	// yields an empty list rather than null.
   			 	data_box.mPrimeOrderList = new ArrayList<CEDJOrderInfo>();
    			// "orders" is read as text and then parsed as an array; for example, two objects
    			// in it give two CEDJOrderInfo entries, in the same order.
    			String str_orders = json.getString("orders");
    			if(str_orders.length()>0){
	   				JSONArray array = new JSONArray(str_orders);
	    	        int cnt = array.length();
	    	        if(cnt >0 ){
	    	            for(int i=0; i<cnt;i++){
	    	                CEDJOrderInfo order = new CEDJOrderInfo();
	    	                order.initWithJson(array.getJSONObject(i));
	    	                data_box.mPrimeOrderList.add(order);
	    	            }
	    	        }
    			}
    	         
    	        String str_key = "id";
    	        // "id" is optional; a value of "57" sets mPrimeOrderID to 57, while an empty
    	        // string leaves it unchanged.
    	        if(json.has(str_key)){
    	        	String str_val = json.getString(str_key);
	    	        if(str_val!=null && str_val.length()>0)
	    	        	data_box.mPrimeOrderID = Integer.parseInt(str_val);
    	        }
    	        str_key = "status";
    	        if(json.has(str_key)){
    	        	data_box.mPrimeOrderStatus = CoreMisc.getStatus_obj(json.getString(str_key));
    	        }
    	        // The box carries the server's "error" text as its message, even on success.
    	        data_box.mMessage = m_cmsg.mEventMsg;
    	        m_cmsg.mEventObject = data_box;
    		}
    		else{
    			// With a non-200 server code, no data box is attached, and the listener gets only
    			// the code and the error text.
    			m_cmsg.mEventMsg =json.getString("error");
    		}	
	       
        }
        // The server's own code is passed through; for example, a reply with code 500 ends with
        // mEventCode 500.
        if(code!=HttpStatus.SC_OK)
			m_cmsg.mEventCode = code;
	}
}
