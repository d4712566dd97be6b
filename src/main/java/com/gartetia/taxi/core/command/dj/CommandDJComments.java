/*
 * Posts a form request to a fixed endpoint carrying the shared default fields, the "type" selector
 * and the caller's non-empty parameters, then turns the reply into one CoreMsg for the listener.
 * excute sets both timeouts from CoreConsts.HTTP_TIME_OUT and hands the body to parse only when
 * the HTTP status is 200. parse reads "error" and "code", then builds the paging values and
 * comment list when the application code is 200. Each call replaces m_cmsg, which is inherited
 * from CommandBase.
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

/**
 * Sends "comments" (event type KJC_EVT_TYPE_DJ_COMMENTS) and delivers the paging fields and the
 * comment list in a CEDJDataBox.
 */
public class CommandDJComments extends CommandBase{
	private final String TAG = getClass().getSimpleName();
	private final String COMMAND_TYPE = "comments";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_COMMENTS;
	
	@Override
	public void excute(CoreMsgListener a_delegate,CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Every Exception path below sets its own code, so K_CMC_FAILURE remains only if a
		// throwable that is not an Exception escapes the try.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		try {
			String url = "https://m.driver-service.example/api/data.php";
			HttpPost httpRequest =new HttpPost(url);
			// Default fields go first, then "type", then caller params in HashMap iteration order,
			// which is not predictable.
			this.addDefaultData(a_coredata);	
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if(a_params != null) {
				Iterator it = a_params.keySet().iterator();
				while(it.hasNext()){
					Object key = it.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();
					// Null and empty values are skipped; for example {"page":"2","note":""} sends
					// only page=2.
					if(str_value!= null && str_value.length() > 0)
						m_params.add(new BasicNameValuePair(str_key, str_value));
				} 
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, HTTP.UTF_8));
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			// This blocks the calling thread. A timeout or any earlier exception lands in the
			// outer catch as K_CMC_ERR_APP_NETWORK.
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: "+result);
				try {
					// Any exception from parse replaces the code with K_CMC_ERR_APP_DATA.
					// mEventObject is set only at the end of parse, so it stays null.
					parse(result);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				} 
			} else {
				// The body is not read for a non-200 status.
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}finally{
			// With a null listener the result is built but dropped.
			if(m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}	
	
	}
	
	/**
	 * On 200, fills a box from the optional paging fields and "comments". On any other code no
	 * object is delivered.
	 */
	@Override
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(jsonString);
		
		int code = 0 ;
		CEDJDataBox data_box = new CEDJDataBox();
		if(jsonObject != null)
		{
			// Read before "code", so a reply without "error" throws even when its code is 200.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			if(code==HttpStatus.SC_OK){
				
				// Each paging field is optional; an absent one leaves the box's default.
				if(jsonObject.has("page"))
					data_box.mPage = jsonObject.getLong("page");
				if(jsonObject.has("total"))
					data_box.mTotal = jsonObject.getLong("total");
				if(jsonObject.has("total_page"))
					data_box.mPageTotal = jsonObject.getLong("total_page");
				
				// A present "comments" key always yields a non-null list, possibly empty.
				if(jsonObject.has("comments")){
					data_box.mCommentList = new ArrayList<CEDJComment>();
					// The value is taken as text and parsed again as an array. An empty string
					// leaves the list empty, and non-array text throws.
					String dataArrayString = jsonObject.getString("comments");
					if(dataArrayString.length()>0){
						JSONArray dataArray = new JSONArray(dataArrayString);
						int cnt = dataArray.length();
						
						if(cnt > 0){
							for(int i=0;i<cnt;i++){
								CEDJComment comment_data = new CEDJComment();
								// getJSONObject throws on a non-object element, which turns the
								// whole reply into a data error.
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
		// The server's code is passed through.
		if(code!=HttpStatus.SC_OK){
			// For example {"code":401,"error":"x"} yields event code 401 with message "x".
			m_cmsg.mEventCode =  code;
		}
		
	}

}
