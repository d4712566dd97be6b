/*
 * Fetches one order's detail using the same request flow as the partner listing command and
 * reports it through one CoreMsg. excute keeps the caller's parameters, posts them with the
 * partner_view type and hands a 200 body to parse. On success the event object is a CEDJOrderInfo,
 * not a CEDJDataBox, so a listener must check the event code before casting. Every failure carries
 * a CEDJDataBox from getObjectWithType.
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
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;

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

public class CommandDJPartnerViewDetail extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	/**
	 * The type and event type match the listing command, so mEventType alone does not tell these
	 * replies apart from the listing ones; the class of mEventObject does.
	 */
	private final String COMMAND_TYPE = "partner_view";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_VIEW;
	private HashMap<String, String> back_params = new HashMap<String,String>();
	
	@Override
	public void excute(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		// Kept so the failure paths can echo the request's action.
		this.back_params = a_params;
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
					// Only non-null, non-empty values are posted, in the HashMap's iteration
					// order.
					String str_value = value == null ? null : value.toString();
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
				Log.e(TAG, "result: "+result);
				try {
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
					m_cmsg.mEventObject = this.getObjectWithType();
				} 
			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
				m_cmsg.mEventObject = this.getObjectWithType();
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
			m_cmsg.mEventObject = this.getObjectWithType();
		}finally{
			if(m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}	
	
	}
	
	/**
	 * Returns an empty box carrying the request's "action" value when one was passed; a null
	 * back_params gives a box with no action.
	 */
	private CEDJDataBox getObjectWithType(){
		CEDJDataBox data_box = new CEDJDataBox();
		if(back_params != null && back_params.containsKey("action")){
			data_box.mAction = back_params.get("action");
		}
		return data_box;
	}
	
	/**
	 * Requires "error" and "code" at the top level; if either is missing this throws and excute
	 * reports a data error.
	 */
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(jsonString);
		
	    int code = 0 ;
	    CEDJDataBox data_box = new CEDJDataBox();
	    if(jsonObject != null)
	    {
	    	m_cmsg.mEventMsg = jsonObject.getString("error");
	    	code = jsonObject.getInt("code");
	    	if(code==HttpStatus.SC_OK){
	    		CEDJOrderInfo data = new CEDJOrderInfo();
	    		// Here "order" is read as a single JSON object. When it is absent, the OK reply
	    		// still carries an order info whose order part was never filled from JSON.
	    		if(jsonObject.has("order"))
	    			data.mOrder.initWithJson(jsonObject.getJSONObject("order"));
	    		m_cmsg.mEventObject = data;
		 		m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
	    	}
	    	else
	    	{
	    		m_cmsg.mEventMsg = jsonObject.getString("error");
	    	}
	    	
	    }
	    // A non-200 app code becomes the event code, so code 7 yields mEventCode 7, and the event
	    // object becomes the echo box with the requested action.
	    if(code!=HttpStatus.SC_OK){
	    	m_cmsg.mEventCode =  code;
	    	m_cmsg.mEventObject = this.getObjectWithType();
	    }
	    
	}
	

}
