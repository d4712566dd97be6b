/*
 * Places a taxi order. It builds the same parameter list as the other commands but sends it as a
 * multipart POST, so a "voice" recording can go along as a file. excute assembles and sends the
 * request and maps failures onto error codes. parse keeps the raw reply in m_cmsg.jsonStr and, on
 * code 200, fills a CEDJOrderInfo from whichever of the "order", "info", "partner" and "user"
 * objects are present. The delegate receives m_cmsg from the finally block once per call.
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

public class CommandDJOrder extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	public CommandDJOrder() {
		COMMAND_TYPE = "order_taxi";
	    COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_ORDER;
	}
	
	private final String COMMAND_TYPE;
	private final int COMMAND_EVT_TYPE;
	   
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		// Default failure, replaced by parse or by one of the catch branches.
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;

	    try 
	    {
	    	HttpPost httpRequest=new HttpPost("https://m.taxi-service.example/api/data.php");
	    	addDefaultData(a_coredata);
	    	m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
	    	if (a_params != null)
	    	{
	    		Iterator itor = a_params.keySet().iterator();
	    		while (itor.hasNext()) 
	    		{
	    			Object param_key = itor.next();
	    			Object param_value = a_params.get(param_key);
	    			String str_key = param_key.toString();
	    			String str_value = param_value == null ? null : param_value.toString();
	    			// Empty values are dropped here, so an empty "voice" value never reaches the
	    			// multipart loop below.
	    			if (str_value != null && str_value.length() > 0)
	    				m_params.add(new BasicNameValuePair(str_key, str_value));
				}
	    	}
	    	
	    	// the "voice" parameter holds a local file path and is sent as an AMR upload
	    	MultipartEntity mul_content=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			for (int i=0;i<m_params.size();i++) 
			{
				// Encodes with the platform default charset and decodes as UTF-8; where the
				// default is UTF-8, as on Android, value is the original string.
				String value = new String(m_params.get(i).getValue().getBytes(),"UTF-8");
				// The name is matched ignoring case, so "Voice" also becomes a file part, sent
				// under the name "voice".
				if (m_params.get(i).getName().equalsIgnoreCase("voice"))
				{
					// The path is not checked here; a missing file fails while the request is
					// being sent and ends up in the outer catch as a network error.
					File file = new File(value);
					ContentBody cbFile = new FileBody(file, "audio/amr");
			        mul_content.addPart("voice",cbFile);
				}
				else
				{
					// Every other pair becomes a UTF-8 text part with its original name.
					mul_content.addPart(m_params.get(i).getName(), new StringBody(value,Charset.forName("UTF-8")));	
				}
			}
			
			httpRequest.setEntity(mul_content);
	    	HttpClient httpclient = new DefaultHttpClient();
	    	HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
	    	HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
	    	HttpResponse httpResponse=httpclient.execute(httpRequest);
	    	// For any status other than 200, the response is logged and an app failure is
	    	// reported.
	    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	    	{
	    		String strResult = EntityUtils.toString(httpResponse.getEntity());
	    		Log.e(TAG, "result: " + strResult);
	    		try
	    		{
	    			parse(strResult);
	    		}
	    		catch (Exception e) {
	    			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
	    		
	    	}
	    	else
	    	{
	    		Log.e(TAG, "faild: " + httpResponse.toString());
	    		m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
	    	
	    	httpclient.getConnectionManager().shutdown();
	    }
		catch (Exception e) 
	    {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		}
		finally
		{
			if (m_delegate != null)
			{
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	public void parse(String content) throws JSONException, MalformedURLException, ParseException
    {
		// Stored before parsing, so jsonStr holds the reply even if parsing then fails and is
		// reported as a data error.
		m_cmsg.jsonStr = content;
		JSONObject jsonObject = new JSONObject(content);
		int ret = 0;
		if (jsonObject != null)
		{
			ret = jsonObject.getInt("code");
			m_cmsg.mEventCode = ret;
			m_cmsg.mEventMsg = jsonObject.getString("error");
			JSONObject obj = null;
			CEDJDataBox data_box = new CEDJDataBox();
			if (ret == HttpStatus.SC_OK)
			{
				// Created before the key checks, so a 200 reply with none of the four keys still
				// yields an order object. An absent key leaves that part as CEDJOrderInfo built
				// it.
				data_box.mUserOrder = new CEDJOrderInfo();
				
				if (jsonObject.has("order"))
				{
					// getJSONObject throws if the key holds something other than an object, and
					// the whole reply then becomes a data error.
					obj = jsonObject.getJSONObject("order");
					data_box.mUserOrder.mOrder.initWithJson(obj);
				}
				
				if (jsonObject.has("info"))
				{
					obj = jsonObject.getJSONObject("info");
					data_box.mUserOrder.mInfo.initWithJson(obj);
				}
				
				if (jsonObject.has("partner"))
				{
					obj = jsonObject.getJSONObject("partner");
					data_box.mUserOrder.mPartner.initWithJson(obj);
				}
				
				if (jsonObject.has("user"))
				{
					obj = jsonObject.getJSONObject("user");
					data_box.mUserOrder.mUser.initWithJson(obj);
				}
				
				// The server's "error" text is copied into the box as mMessage next to the order.
				data_box.mMessage = m_cmsg.mEventMsg;
				m_cmsg.mEventObject = data_box;
			}
			else
			{
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
			
		}
		
		// Non-200 codes are passed through; for 200 the event code stays the raw value 200.
		if (ret != HttpStatus.SC_OK)
		{
			m_cmsg.mEventCode = ret;
		}
    }
	
}
