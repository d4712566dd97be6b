/*
 * Sends a "keep_template" request and returns what the server reports was saved: optional user
 * data plus a template url, id and name. excute builds and posts the form and passes an HTTP 200
 * body to parse. parse copies the JSON code and optional error text into the message and, on code
 * 200, attaches a CEDJDataBox. The message reaches a non-null delegate once per call through the
 * finally block.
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
import com.gartetia.taxi.core.djentity.CEDJUser;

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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择模板，点击保存
 * */
public class CommandDJKeepTemplate extends CommandBase {
    private final String TAG = getClass().getSimpleName();

    private final String COMMAND_TYPE = "keep_template";
    /**
     * Stamped into mEventType so the listener can identify this reply.
     */
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_KEEP_TEMPLATE;

    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
            HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // A fresh message per call starts as generic failure.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        try {
            String srcPath = "https://m.taxi-api.example/api/data.php";
            HttpPost httpRequest = new HttpPost(srcPath);
            // Default fields go first, then "type", then the caller's pairs.
            addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
            // 参数不为空
            if (a_params != null) {
                String key;
                String value;
                // Only non-null, non-empty values are added: {"k1":"v","k2":""} sends only k1=v,
                // in HashMap order.
                Iterator it = a_params.keySet().iterator();
                while (it.hasNext()) {
                    key = it.next().toString();
                    value = a_params.get(key);
                    if (value != null && value.length() > 0) {
                        m_params.add(new BasicNameValuePair(key, value));
                    }
                }
            }
            httpRequest.setEntity(new UrlEncodedFormEntity(m_params,
                    "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            // Connect and read timeouts use CoreConsts.HTTP_TIME_OUT; expiry is reported as a
            // network error.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Only an HTTP 200 body is parsed; any other status gives APP_MSG_ERR_FAILURE.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse
                        .getEntity());
                Log.e(TAG, "result: " + result);
                try {
                    parse(result);
                } catch (Exception e) {
                    // A body that is not JSON, or one lacking "code" or holding a malformed
                    // "user", becomes a data error.
                    m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_DATA;
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                }
            } else {
                m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_FAILURE;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            // Failures while building, sending or reading the request are reported as network
            // errors.
            m_cmsg.mEventMsg = CoreMsgCode.APP_MSG_ERR_NETWORK;
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
        } finally {
            // Runs on every path, so a non-null delegate is called exactly once.
            if (m_delegate != null) {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }

    /**
     * 解析保存结果：用户信息及模板的url、id、名称
     * */
    public void parse(String js) throws JSONException, MalformedURLException,
            ParseException {
        // Text that is not a JSON object throws here, and excute reports it as a data error.
        JSONObject jsonObject = new JSONObject(js);
        int status_code = 0;
        CEDJDataBox data_box = new CEDJDataBox();
        if (jsonObject != null) {
            // "error" is optional; when it is absent, mEventMsg is left as it was.
            if (jsonObject.has("error")) {
                m_cmsg.mEventMsg = jsonObject.getString("error");
            }
            status_code = jsonObject.getInt("code");
            // The JSON code is the event code, so success is reported as 200.
            m_cmsg.mEventCode = status_code;
            if (status_code == HttpStatus.SC_OK) {
                // "user" must be a nested object when present; getJSONObject throws otherwise.
                if (jsonObject.has("user")) {
                    data_box.mUser = new CEDJUser();
                    JSONObject userObject = jsonObject.getJSONObject("user");
                    data_box.mUser.initWithJson(userObject);
                }
                // optString returns "" for a missing key, so {"code":200,"url":"u"} gives url "u",
                // an empty id and name, and no user.
                data_box.url = jsonObject.optString("url");
                data_box.template_id = jsonObject.optString("template_id");
                data_box.template_name = jsonObject.optString("template_name");
                // The box is attached whenever the code is 200, even when it carries only empty
                // strings.
                m_cmsg.mEventObject = data_box;
            }
        }
        // 判断状态码如果不为200处理数据
        if (status_code != HttpStatus.SC_OK) {
            // {"code":500,"error":"x"} ends with code 500, message "x" and no event object.
            m_cmsg.mEventCode = status_code;
        }
    }
}
