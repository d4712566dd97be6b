/*
 * Submits a partner profile edit as a multipart POST, uploading image files for avatar and card
 * fields, and reports the outcome to a CoreMsgListener. excute collects in m_params whatever
 * addDefaultData adds, the "partner_edit" type and the caller's non-empty values, then turns each
 * entry into a multipart part. A 200 reply goes to parse. On server code 200, parse builds a
 * CEPartner from the "partner" object, sets its token from the top-level "uid" and attaches it to
 * the message. Network, HTTP and parse failures each map to their own code, and the listener
 * receives the message once in a finally block.
 */
package com.gartetia.taxi.core.command;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.entity.CEPartner;

import java.io.File;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandPartnerEdit extends CommandBase {

    private final String TAG = this.getClass().getSimpleName();
    private final String COMMAND_TYPE = "partner_edit";			//命令类型
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_PARTNER_EDIT;			//触发事件类型

    public CommandPartnerEdit(){
        super();
    }
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        try
        {
            HttpPost httpRequest = new HttpPost("https://m.service.example/api/data.php");
            //使用pramsdata设定命令请求的参数

            addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

            if(a_params!=null){
                Iterator paramsIter=a_params.keySet().iterator();
                while(paramsIter.hasNext())
                {
                    Object keyobject=paramsIter.next();
                    Object valueobject=a_params.get(keyobject);
                    String str_key = keyobject.toString();
                    String str_value = valueobject == null ? null : valueobject.toString();
                    // Null or empty values are skipped here, so an empty avatar path never becomes
                    // a file part.
                    if(str_value!=null && str_value.length()>0){
                        m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }

            MultipartEntity me = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            //设置HttpPost请求参数
            String v, vString = "";

            // Every entry in m_params becomes a part, in list order, including those added by
            // addDefaultData.
            for (int i = 0; i < m_params.size(); i++) {

                vString = m_params.get(i).getValue();
                v = new String(vString.getBytes(), HTTP.UTF_8);

                // Names match case-insensitively, so "Avatar" is sent as a file part named
                // "avatar"; the value is read as a local file path.
                if (m_params.get(i).getName().equalsIgnoreCase("avatar")) {
                    //file
                    File file = new File(v);
                    // Each file is declared as image/jpg whatever its actual contents.
                    ContentBody cbFile = new FileBody(file, "image/jpg");
                    me.addPart("avatar", cbFile);
                } else if (m_params.get(i).getName().equalsIgnoreCase("card")) {

                    File file = new File(v);
                    ContentBody cbFile = new FileBody(file, "image/jpg");
                    me.addPart("card", cbFile);

                } else {
                    // All other fields become UTF-8 text parts under their original names.
                    ContentBody cb = new StringBody(v,
                            Charset.forName(HTTP.UTF_8));
                    me.addPart(m_params.get(i).getName(), cb);

                }
            }
            httpRequest.setEntity(me);

            HttpClient httpclient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);

            // Connect and read timeouts are 5000 ms each.
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // A non-200 HTTP status skips parsing and reports an app failure.
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                //Get hold of the response entity
                HttpEntity entity = httpResponse.getEntity();
                String result = EntityUtils.toString(entity);
                // Only the length of the reply is logged here, not its contents.
                Log.e(TAG, "result: " + result.length() + " chars");
                try {
                    parse(result);
                } catch (Exception e) {
                    m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                }
            }
            else{
                m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
            httpclient.getConnectionManager().shutdown();
        }catch(Exception e){
            // Exceptions raised while building parts, sending or reading the reply all end here as
            // a network error.
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        }
        finally
        {
            // The listener is notified in every outcome; with a null listener the result stays
            // only in m_cmsg.
            if(m_delegate!=null)
            {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }

    @Override
    public void parse(String a_str_json) throws JSONException, MalformedURLException, ParseException {
        JSONObject jsonObject = new JSONObject(a_str_json);
        int event_code = 0;
        if (jsonObject != null)
        {
            CEPartner partner_data = new CEPartner();
            m_cmsg.mEventMsg = jsonObject.getString("error");
            event_code = jsonObject.getInt("code");
            if(event_code == HttpStatus.SC_OK){

                // getJSONObject throws when "partner" is missing, and excute turns that into a
                // data error.
                JSONObject dataObject = jsonObject.getJSONObject("partner");
                partner_data.initWithJson(dataObject);
                // The token comes from the top-level "uid", not from the partner object.
                partner_data.mToken = jsonObject.getString("uid");

                m_cmsg.mEventObject = partner_data;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            }
            else{
                m_cmsg.mEventMsg = jsonObject.getString("error");
            }
        }
        // A server code other than 200, e.g. 409, is copied as-is into mEventCode, with the
        // server's "error" text as the message.
        if(event_code != HttpStatus.SC_OK){
            m_cmsg.mEventCode = event_code;
        }
    }

}
