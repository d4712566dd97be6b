/*
 * Sends a "parking_evaluate" form request and returns the reply's "evaluates" array as a list of
 * CEDJParkingEvaluate objects. excute keeps the caller's map in back_params, so each failure path
 * can attach, through getObjectWithType, a CEDJDataBox carrying the request's "action" value.
 * parse also reuses m_cmsg.jsonStr: first it holds the raw reply, and on a successful reply with a
 * "total_page" field it is replaced by that number as text. The delegate receives m_cmsg from the
 * finally block.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJParkingEvaluate;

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

public class CommandDJParkingEvaluate extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	public CommandDJParkingEvaluate() {
		COMMAND_TYPE = "parking_evaluate";
	    COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_PARKING_EVALUATE;
	}
	/**
	 * Replaced by the caller's map on each excute call; it is null when a_params is null, which
	 * getObjectWithType allows for.
	 */
	private HashMap<String, String> back_params = new HashMap<String, String>();
	private final String COMMAND_TYPE;
	private final int COMMAND_EVT_TYPE;
	   
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params)
	{
		m_delegate = a_delegate;
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		// Stored before the try, so the failure branches below can read "action" even if the
		// request never starts.
		back_params = a_params;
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
	    			if (str_value != null && str_value.length() > 0)
	    				m_params.add(new BasicNameValuePair(str_key, str_value));
				}
	    	}
	    	
	    	httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
	    	HttpClient httpclient = new DefaultHttpClient();
	    	
	    	// Both timeouts here are a fixed 10000 ms each, not CoreConsts.HTTP_TIME_OUT.
	    	httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
	    	httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
	    	HttpResponse httpResponse = httpclient.execute(httpRequest);
	    	if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	    	{
	    		String strResult = EntityUtils.toString(httpResponse.getEntity());
	    		
	    		Log.e(TAG, "result: " + strResult);
	    		try
	    		{
	    			parse(strResult);
	    		}
	    		catch (Exception e) 
	    		{
	    			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
					// Even on a data error the listener gets a box carrying the requested action.
					m_cmsg.mEventObject = getObjectWithType();
				}
	    		
	    	}
	    	else
	    	{
	    		m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
				m_cmsg.mEventObject = getObjectWithType();
			}
	    	
	    	httpclient.getConnectionManager().shutdown();
	    }
		catch (Exception e) 
	    {
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
			m_cmsg.mEventObject = getObjectWithType();
		}
		finally
		{
			if (m_delegate != null)
			{
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}
	
	// carries the request's "action" back to the listener on failure
	private CEDJDataBox getObjectWithType()
	{
		// If no "action" was given, mAction stays as CEDJDataBox set it.
		CEDJDataBox data_box = new CEDJDataBox();
		if (back_params != null && back_params.containsKey("action"))
		{
			data_box.mAction = back_params.get("action");	
		}
		return data_box;
	}
	
	/**
	 * On code 200 the event code becomes K_CMC_OK and mEventObject is the list, which is empty
	 * when "evaluates" is absent. A missing "error" or "code" throws, and excute reports a data
	 * error.
	 */
	public void parse(String content) throws JSONException, MalformedURLException, ParseException
    {
		m_cmsg.jsonStr = content;
		JSONObject json = new JSONObject(content);
		int ret = 0;
		if (json != null)
		{
			m_cmsg.mEventMsg = json.getString("error");
			ret = json.getInt("code");
			if (ret == HttpStatus.SC_OK)
			{
				if (json.has("total_page"))
					m_cmsg.jsonStr = "" + json.getLong("total_page");
				ArrayList<CEDJParkingEvaluate> parkingEvaluates = new ArrayList<CEDJParkingEvaluate>();
				if(json.has("evaluates"))
				{
					// getJSONArray needs a real array; a string here throws, and the reply becomes
					// a data error.
					JSONArray dataArray = json.getJSONArray("evaluates");
					for(int i=0; i<dataArray.length(); i++)
					{
						CEDJParkingEvaluate data = new CEDJParkingEvaluate();
						data.initWithJson(dataArray.getJSONObject(i));
						parkingEvaluates.add(data);
					}
				}
				
				m_cmsg.mEventObject = parkingEvaluates;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			}
			else
			{
				m_cmsg.mEventMsg = json.getString("error");
			}
			
		}
		
		// A non-200 code such as 500 is passed through with the action box, so mEventObject is a
		// CEDJDataBox on failure but an ArrayList on success.
		if (ret != HttpStatus.SC_OK)
		{
			m_cmsg.mEventCode = ret;
			m_cmsg.mEventObject = getObjectWithType();
		}
    }
	
}
