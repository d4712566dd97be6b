/*
 * Submits an order to the data endpoint as a multipart POST of type order and reports the result
 * through a new CoreMsg on each call. A parameter named voice, in any case, is read as a local
 * file path and attached as an audio/amr file part; every other non-empty parameter becomes a
 * UTF-8 text part. parse takes code and error from the reply and, on 200, attaches a CEDataBox_PC
 * whose mPushOrder is filled from the order object when one is present. The delegate, if one is
 * set, receives m_cmsg in the finally block on every path.
 */
package com.gartetia.taxi.core_pc.command_pc;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core_pc.entity_pc.CEDataBox_PC;
import com.gartetia.taxi.core_pc.entity_pc.CEOrder_PC;

import java.io.File;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.HashMap;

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

public class CommandOrder_PC extends CommandBase {
	
	private final String TAG = getClass().getSimpleName();	
	private final String COMMAND_TYPE = "order";
	private final int COMMAND_EVT_TYPE = 204;

	public CommandOrder_PC()
	{
		
	}
	
	@Override
	public void excute(CoreMsgListener a_delegate,CoreData	a_coredata,HashMap<String,String> a_params) {
		
		m_delegate = a_delegate;
		// Built per call, so earlier results do not carry over.
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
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
			            	          
			            // Keys whose value is null or empty are dropped.
			            if(null != str_value && str_value.length() > 0) {
			            	m_params.add(new BasicNameValuePair(str_key,str_value));
			            }
			        }  
			}
		    
		    /* 添加请求的参数转码为HttpEntity对象 */
		    MultipartEntity entity  = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); 
		    
			for (int index = 0; index < m_params.size(); index++) {
				// The bytes in the default charset are decoded as UTF-8, which leaves the text
				// unchanged where that default is UTF-8.
				String	str_value = new String(m_params.get(index).getValue().getBytes(),"UTF-8");				
				
				//如果遇到要上传"file"，注意哈name要和你服务器端接收到的name一致
				if (m_params.get(index).getName().equalsIgnoreCase("voice")) {
					
					// The value names a file. A missing file only shows up when the body is
					// written during execute, and then the call falls into the network-error
					// branch.
					File file = new File(str_value);
					ContentBody cbFile = new FileBody(file, "audio/amr");
					entity.addPart("voice", cbFile);
					
				} else {
					entity.addPart(m_params.get(index).getName(), new StringBody(str_value, Charset.forName("UTF-8")));
				}
			}
		
		    httpRequest.setEntity(entity); 
		    
		    HttpClient httpclient = new DefaultHttpClient();
		    HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
		    HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
		    HttpResponse httpResponse = httpclient.execute(httpRequest);
			// Only a 200 status is parsed; other statuses give K_CMC_APP_FAILURE.
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				String result = EntityUtils.toString(httpResponse.getEntity()); 
				Log.e(TAG,"result: " + result);
				
				try {
					parse(result);										 							
				}
				catch(Exception e) {
					// A reply that is not JSON, or that lacks code or error, lands here.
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
			// Any exception while building, sending or reading is reported as a network error.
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
		if(json != null) {
			// The code is stored before error is read. If error is missing, the caller's catch
			// replaces the code with K_CMC_ERR_APP_DATA.
			iCode = json.getInt("code");			
			m_cmsg.mEventCode = iCode;
			m_cmsg.mEventMsg = json.getString("error");
			
			CEDataBox_PC data_box = new CEDataBox_PC();
			if(iCode == HttpStatus.SC_OK) {				
				if(json.has("order")) {
					// order is optional; without it, the data box is still attached, with
					// mPushOrder at its default.
					data_box.mPushOrder = new CEOrder_PC();	
					JSONObject json_order = json.getJSONObject("order");
					data_box.mPushOrder.initWithJson(json_order);
				}
																
				m_cmsg.mEventObject = data_box;
			} else {
				// On a non-200 code such as 500, no data box is attached here and the code stays
				// 500.
				m_cmsg.mEventMsg = json.getString("error");
			}
		}

		if(iCode != HttpStatus.SC_OK) {
			m_cmsg.mEventCode = iCode; 
		}
	}
}
