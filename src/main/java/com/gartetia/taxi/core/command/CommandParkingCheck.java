/*
 * Runs a parking_check POST and reports the result as a CoreMsg carrying a list of CEDJParkingImg
 * and a server time. The request path, timeouts and failure codes match the sibling commands: a
 * thrown exception, a non-200 HTTP status and an unparsable body each get their own code. If a
 * delegate is set, it is called from finally. parse trusts the body's code field: 200 fills the
 * image list from imgs and the time from time, while any other value becomes mEventCode, with
 * error as the message.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.djentity.CEDJParkingImg;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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

public class CommandParkingCheck extends CommandBase {

	private final String TAG = this.getClass().getSimpleName();
	private final String COMMAND_TYPE = "parking_check";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARKING_CHECK;
	


	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		
		m_delegate = a_delegate;
		// parse writes into this object, so it must exist before parse runs; K_CMC_FAILURE is the
		// code reported if nothing later replaces it.
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
		
		try {
			HttpPost httpRequest = new HttpPost(
					"https://m.service.example/api/data.php");
			// 添加默认参数
			addDefaultData(a_coredata);

			// 添加类型和参数
			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
			if (a_params != null) {
				Set<?> keys = a_params.keySet();
				for (Iterator<?> i = keys.iterator(); i.hasNext();) {
					Object key = i.next();
					Object value = a_params.get(key);
					String str_key = key.toString();
					// Null values are skipped by this check, and empty strings by the inner one;
					// e.g. {p="", q="5"} sends only q=5.
					if( null != value){
						String str_value = value == null ? null : value.toString();
						if (str_value != null && str_value.length() > 0) {
							m_params.add(new BasicNameValuePair(str_key, str_value));
						}
					}
				}
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(m_params,"UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			// 超时设置
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			httpclient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, CoreConsts.HTTP_TIME_OUT);
			
			
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 得到响应实体
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + strResult);
				try {
					parse(strResult);
				} catch (Exception e) {
					m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}

			} else {
				m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Any exception before the callback, including encoding the form or reading the body,
			// is reported as a network error; finally still notifies the listener.
			m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK ;
			return;
		} finally {
			if (m_delegate != null) {
				m_delegate.onCoreMsg(m_cmsg);
			}
		}
	}

	public void parse(String jsonString) throws JSONException,MalformedURLException,
			ParseException {
		
		JSONObject jsonObject = new JSONObject(jsonString);
		int code = 0 ;
		if(jsonObject != null){
			m_cmsg.mEventMsg = jsonObject.getString("error");
			// getInt throws if code is missing or not numeric, and excute turns that into
			// K_CMC_ERR_APP_DATA.
			code = jsonObject.getInt("code");
			if( code == HttpStatus.SC_OK ){
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK ;
				List<CEDJParkingImg> imgs = new ArrayList<CEDJParkingImg>();
				// Without an imgs key the list stays empty but non-null. If imgs is not an array,
				// optJSONArray returns null and length() throws into excute's data-error path.
				if (jsonObject.has("imgs")) {
					JSONArray jsonArray = jsonObject.optJSONArray("imgs");
					if(jsonArray.length() > 0){
						for (int i = 0; i < jsonArray.length(); i++) {
							CEDJParkingImg img = new CEDJParkingImg();
							img.initWithJson(jsonArray.getJSONObject(i));
							imgs.add(img);
						}
					}
				}
				m_cmsg.mEventObject = imgs;
				// optLong gives 0 when time is absent or cannot be read as a number.
				m_cmsg.time = jsonObject.optLong("time"); 
			}else {
				// e.g. {"code":500,"error":"busy"} ends with mEventCode 500 and mEventMsg busy;
				// the check after this block sets the same code again.
				m_cmsg.mEventCode = code;
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		if( code !=HttpStatus.SC_OK ){
			m_cmsg.mEventCode = code ;
		}
		
	}

}
