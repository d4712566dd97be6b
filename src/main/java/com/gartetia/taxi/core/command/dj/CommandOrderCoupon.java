/*
 * Posts an order_coupon request and tells the listener only whether the server accepted it. excute
 * sends the common core data, the command type and the caller's non-empty parameters as a UTF-8
 * form, and passes an HTTP 200 body to parse. parse reads the reply's code and error fields and,
 * on code 200, attaches an empty CEDJDataBox with K_CMC_OK. Otherwise the server's code, or a
 * local network, status or data error code, is reported with a box echoing the caller's action.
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

public class CommandOrderCoupon extends CommandBase {

    private final String TAG = getClass().getSimpleName();
    private final String COMMAND_TYPE = "order_coupon";
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_ORDER_COUPON;
    /**
     * Holds the parameters of the latest excute call, read by getObjectWithType for the action
     * value.
     */
    private HashMap<String, String> back_params;

    public CommandOrderCoupon() {
        super();
        back_params = new HashMap<String, String>();
    }

    @Override
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Starts as failure so that only the success branch of parse can report K_CMC_OK.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        back_params = a_params;
        try {
            HttpPost httpRequest = new HttpPost("https://m.ride-service.example/api/data.php");
            this.addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
            // Null or empty values are left out of the form; e.g. {order_id=7, coupon=""} sends
            // only order_id=7.
            if (a_params != null) {
                Iterator iter = a_params.keySet().iterator();
                while (iter.hasNext()) {
                    Object a_key = iter.next();
                    Object a_value = a_params.get(a_key);
                    String str_key = a_key.toString();
                    String str_value = a_value == null ? null : a_value.toString();
                    if (str_value != null && str_value.length() > 0) {
                        m_params.add(new BasicNameValuePair(str_key, str_value));
                    }
                }
            }
            httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));
            HttpClient httpclient = new DefaultHttpClient();
            // Both the connect and the socket-read timeouts use the shared
            // CoreConsts.HTTP_TIME_OUT value.
            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
            HttpResponse httpResponse = httpclient.execute(httpRequest);

            // The body is read and parsed only for HTTP 200.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.e(TAG, "result: " + result);
                try {
                    this.parse(result);
                } catch (Exception e) {
                    // Malformed JSON or a missing code or error key ends up here as a data error
                    // with a fixed message.
                    m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                    m_cmsg.mEventObject = getObjectWithType();
                }
            } else {
                m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
                m_cmsg.mEventObject = getObjectWithType();
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            // Exceptions while sending or reading are reported as a network error.
            m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
            m_cmsg.mEventObject = getObjectWithType();
        } finally {
            // Runs for every outcome, so the listener hears exactly once per call when it is not
            // null.
            if (m_delegate != null) {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }

    private CEDJDataBox getObjectWithType() {
        // Failure event object: an otherwise unfilled box with the caller's action, if any.
        CEDJDataBox data_box = new CEDJDataBox();
        if (back_params != null && back_params.containsKey("action")) {
            data_box.mAction = back_params.get("action");
        }
        return data_box;
    }

    @Override
    public void parse(String a_result) throws JSONException,
            MalformedURLException, ParseException {
        int code = 0;
        // Unlike a data query, no fields besides code and error are read from the reply.
        JSONObject root_obj = new JSONObject(a_result);
        CEDJDataBox data_box = new CEDJDataBox();
        if (root_obj != null) {
            m_cmsg.mEventMsg = root_obj.getString("error");
            code = root_obj.getInt("code");
            if (code == HttpStatus.SC_OK) {
                // The success box is freshly built and carries no action or data.
                m_cmsg.mEventObject = data_box;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            } else {
                m_cmsg.mEventMsg = root_obj.getString("error");
            }
        }
        // The server's code, e.g. 401, becomes the event code, and the event object echoes the
        // caller's action.
        if (code != HttpStatus.SC_OK) {
            m_cmsg.mEventCode = code;
            m_cmsg.mEventObject = getObjectWithType();
        }
    }

}
