/*
 * Asks the server to repeat an order, optionally with a voice recording, and delivers the
 * resulting order to a listener. excute gathers the default fields, the type "re_order" and the
 * caller's non-empty parameters into m_params, then copies each entry into a multipart body, where
 * a "voice" entry is sent as a file. An HTTP 200 reply goes to parse. parse fills the shared
 * m_cmsg with the server code, the error text and a CEDJDataBox whose mUserOrder is built from up
 * to four sub-objects. excute's finally block hands m_cmsg to the delegate, when one is given,
 * once per run.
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

import java.io.File;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJReOrder extends CommandBase{

	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Sent as the "type" part; the commands in this package share one URL and differ by this
	 * value.
	 */
	private final String COMMAND_TYPE = "re_order";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_REORDER;
		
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
			// Caller keys arrive in HashMap order, and a key already set by the defaults is added
			// again rather than replaced.
			if(a_params!=null)
			{	
				Iterator it = a_params.keySet().iterator();
				while(it.hasNext())
				{
					Object key = it.next();
					Object val = a_params.get(key);
					String str_key = key.toString();
					String str_val = val == null ? null : val.toString();
					// Null and empty values are left out.
					if(str_val!=null && str_val.length()>0)
						m_params.add(new BasicNameValuePair(str_key, str_val));
				}		
			}
	
			// the "voice" parameter holds a file path and is sent as an audio file part
			MultipartEntity reqEntity= new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Every entry, defaults included, becomes its own part, so the parts follow the order
			// of m_params.
			for(int iteams=0;iteams<m_params.size();iteams++){
			    // The value is turned into bytes with the platform charset and read back as UTF-8
			    // before it is used as a path or as text.
			    String keystr = new String(m_params.get(iteams).getValue().getBytes(),"UTF-8");
			    // The name is matched ignoring case, but the part is always added under the
			    // lower-case name "voice".
			    if(m_params.get(iteams).getName().equalsIgnoreCase("voice"))
			    {
			        // Nothing here checks that the path exists; any exception while the request is
			        // sent is reported by the outer catch as a network error.
			        File _file = new File(keystr);
			        ContentBody cbFile = new FileBody(_file, "audio/amr");
			        reqEntity.addPart("voice", cbFile);
			    }
			    else
			        reqEntity.addPart(m_params.get(iteams).getName(),new StringBody(keystr,Charset.forName("UTF-8")));
			}
			httpRequest.setEntity(reqEntity);
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only transport status 200 is parsed; other statuses become an app failure.
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				String result = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + result);
				// Errors in parse are reported as a data error. Examples are a missing "code" or a
				// sub-object that is not a JSON object.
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
		} catch (Exception e) {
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
        JSONObject json_sub;
        int code = 0;
        if(json !=null){
        	//json解析
        	code = json.getInt("code");
        	m_cmsg.mEventCode = code;
    		m_cmsg.mEventMsg =json.getString("error");
    		
    		CEDJDataBox data_box = new CEDJDataBox();
    		if(code==HttpStatus.SC_OK){
    			 // mUserOrder is created for every successful reply, so a reply with none of the
    			 // four keys still yields an order whose parts are left as constructed.
    			 data_box.mUserOrder = new CEDJOrderInfo();
    			 // Each key is optional and fills the matching part of mUserOrder in place.
    			 // initWithJson is called directly on mOrder, mInfo, mPartner and mUser, so they
    			 // must exist after construction. Otherwise the NullPointerException is reported
    			 // by excute as a data error.
    			 if(json.has("order")){ 
    				 json_sub = json.getJSONObject("order");
    				 data_box.mUserOrder.mOrder.initWithJson(json_sub);
    			 }
    			 if(json.has("info")){ 
    				 json_sub = json.getJSONObject("info");
    				 data_box.mUserOrder.mInfo.initWithJson(json_sub);
    			 }
    			 if(json.has("partner")){ 
    				 json_sub = json.getJSONObject("partner");
    				 data_box.mUserOrder.mPartner.initWithJson(json_sub);
    			 }
    			 if(json.has("user")){ 
    				 json_sub = json.getJSONObject("user");
    				 data_box.mUserOrder.mUser.initWithJson(json_sub); 
    			 }
    	         // The data box is attached only when the server code is 200.
    	         m_cmsg.mEventObject = data_box;
    		}
    		else{
    			// On a non-200 server code, the listener gets the code and the error text with no
    			// data box.
    			m_cmsg.mEventMsg =json.getString("error");
    		}	
	       
        }
        // The server code is passed through; for example, code 500 ends as mEventCode 500.
        if(code!=HttpStatus.SC_OK)
			m_cmsg.mEventCode = code;
	}
}
