package com.gartetia.taxi.core.command;

import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgListener;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 命令基类
 * @ClassName: CommandBase 
 *
 */

public class CommandBase {

	public CoreMsg m_cmsg = null;
	protected CoreMsgListener m_delegate                   = null;
	protected List<NameValuePair> m_params                 = null;
	
	public CommandBase(){
		m_params = new ArrayList<NameValuePair>();
	};
	
	/**
	 * Appends the six client identity fields. a_coredata must not be null.
	 */
	public void addDefaultData(CoreData a_coredata){
		m_params.add(new BasicNameValuePair("client_agent", a_coredata.mClientAgent));
		m_params.add(new BasicNameValuePair("market", a_coredata.mMarket));              
		m_params.add(new BasicNameValuePair("client_app", a_coredata.mClientApp));
		m_params.add(new BasicNameValuePair("client_version", a_coredata.mAppVersion));
		m_params.add(new BasicNameValuePair("uuid", a_coredata.mDevice_uuid));
		m_params.add(new BasicNameValuePair("client_ua", a_coredata.mDevice_ua));
		
	}
	
	/**
	 * Sends the request and reports one CoreMsg to a_delegate; each command writes its own.
	 */
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
	}
	
	/**
	 * Reads a reply into m_cmsg; each command writes its own.
	 */
	public void parse(String jsonString) throws JSONException, MalformedURLException, ParseException {
	}
	
	/**
	 * Reports a reply that the caller already holds, without a request.
	 */
	public void exceteCache(CoreMsgListener a_delegate, CoreData a_coredata, String a_json) {
	}
	
}
