/*
 * Loads a partner's order listing from the data endpoint, along with paging totals, an optional
 * user record and comments, and reports it as a CEDJDataBox through one CoreMsg. excute stores the
 * caller's parameters in back_params before posting them. Each failure path then calls
 * getObjectWithType, so the listener can still tell which action was requested. parse puts the
 * orders in a pending list or a regular list based on the reply's own action field.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJComment;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJOrderInfo;
import com.gartetia.taxi.core.djentity.CEDJPartner;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJPartnerView extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "partner_view";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PARTNER_VIEW;
	/**
	 * Holds the request parameters of the latest excute; only its "action" entry is read back, by
	 * getObjectWithType.
	 */
	private HashMap<String, String> back_params = new HashMap<String,String>();
	
	@Override
	public void excute(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		// Stored before the request so the error paths below can echo the action; a null a_params
		// leaves back_params null, which getObjectWithType handles.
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
					// A malformed reply lands here and gets the echo box in place of partial data;
					// an "orders" value that is not an array is one example.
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
	 * Builds an otherwise empty box whose mAction echoes the request's "action" parameter:
	 * action=pending_order gives mAction "pending_order". With no such parameter, mAction keeps
	 * the box's default.
	 */
	private CEDJDataBox getObjectWithType(){
		CEDJDataBox data_box = new CEDJDataBox();
		if(back_params != null && back_params.containsKey("action")){
			data_box.mAction = back_params.get("action");
		}
		return data_box;
	}
	
	/**
	 * With code 200, each paging field is filled only when its key is present, so absent ones keep
	 * the box's defaults.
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
	    		
	    		if(jsonObject.has("page"))
	    			data_box.mPage = jsonObject.getLong("page");
	    		if(jsonObject.has("total"))
	    			data_box.mTotal = jsonObject.getLong("total");
	    		if(jsonObject.has("total_page"))
	    			data_box.mPageTotal = jsonObject.getLong("total_page");
	    		if(jsonObject.has("money"))
	    			data_box.mMoney = jsonObject.getDouble("money");
	    		
	    		ArrayList<CEDJOrderInfo> arrOrder = null;
	    		// "order" takes precedence over "orders"
	    		if(jsonObject.has("orders") || jsonObject.has("order")){
		    		// optString gives an empty string when "orders" is missing, and an empty
		    		// string leaves arrOrder null, while an empty JSON array gives an empty list.
		    		String dataArrayString = jsonObject.optString("orders");
		    		if(jsonObject.has("order"))
		    			dataArrayString = jsonObject.getString("order");
		    		if(dataArrayString.length()>0){
		    			JSONArray dataArray = new JSONArray(dataArrayString);
			    		arrOrder = new ArrayList<CEDJOrderInfo>();
			    		int cnt = dataArray.length();
			    		if(cnt > 0){
			    			for(int i=0;i<cnt;i++){
			    				CEDJOrderInfo data = new CEDJOrderInfo();

			    				// Each array element feeds all four parts of the order info, so
			    				// order, info, partner and user fields are all read from the same
			    				// flat JSON object.
			    				data.mOrder.initWithJson(dataArray.getJSONObject(i));
			    				data.mInfo.initWithJson(dataArray.getJSONObject(i));
			    				data.mPartner.initWithJson(dataArray.getJSONObject(i));
			    				data.mUser.initWithJson(dataArray.getJSONObject(i));
			    				arrOrder.add(data);
			    			}
			    		}
		    		}
	    		}
	    		
	    		String str_action = null;
	    		if(jsonObject.has("action"))
	    		    str_action = jsonObject.getString("action");
	    		// Only a reply action of pending_order, in any letter case, sends the orders to
	    		// the pending list; any other or missing action files them under view_order.
	    		if(str_action != null && str_action.equalsIgnoreCase("pending_order")){
	    			data_box.mPendingOrderList = arrOrder;
	    			data_box.mAction = "pending_order";
	    		}else{
	    			data_box.mOrderList = arrOrder;
	    			data_box.mAction = "view_order";
	    		}
		    	
	    		//get partner
	    		 if(jsonObject.has("user")){
	    			data_box.mPartner = new CEDJPartner();
	    	    	JSONObject dataObject = jsonObject.getJSONObject("user");
	    	    	data_box.mPartner.initWithJson(dataObject);
	    	    }
	    	    
	    	    // A present "comments" key always yields a list, which stays empty when its text
	    	    // is empty or the array has no entries.
	    	    if(jsonObject.has("comments")){
	    	    	//get comments
	    	    	data_box.mCommentList = new ArrayList<CEDJComment>();
	    	    	String dataArrayString = jsonObject.getString("comments");
	    	    	if(dataArrayString.length()>0){
	    	    		JSONArray dataArray = new JSONArray(dataArrayString);
	    		 		int cnt = dataArray.length();
	    		 		
	    		 		if(cnt > 0){
	    		 			for(int i=0;i<cnt;i++){
	    		 				CEDJComment comment_data = new CEDJComment();
	    		 				comment_data.initWithJson(dataArray.getJSONObject(i));
	    		 				data_box.mCommentList.add(comment_data);
	    		 			}
	    		 		}
	    	    	}
	    	    }
		 		
	    		m_cmsg.mEventObject = data_box;
		 		m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
	    	}
	    	else
	    	{
	    		m_cmsg.mEventMsg = jsonObject.getString("error");
	    	}
	    	
	    }
	    // Any non-200 app code becomes the event code and the object becomes the echo box from
	    // getObjectWithType, so listeners see the requested action but no data.
	    if(code!=HttpStatus.SC_OK){
	    	m_cmsg.mEventCode =  code;
	    	m_cmsg.mEventObject = this.getObjectWithType();
	    }
	    
	}
	

}
