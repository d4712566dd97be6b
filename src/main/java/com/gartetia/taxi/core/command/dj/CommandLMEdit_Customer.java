/*
 * Sends one edit_customer form POST to the data endpoint and turns the JSON reply into a CoreMsg
 * that is passed to the listener. excute builds the form from the common core data, the command
 * type and the caller's non-empty parameters. On HTTP 200 it hands the body to parse. When the
 * reply's code field is 200, parse fills a CEDJDataBox with paging figures, money and the customer
 * list; otherwise it copies that code into the message. Every failure path attaches a data box
 * carrying the caller's action value, so the listener can match the reply to its request.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJCustomer;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandLMEdit_Customer extends CommandBase {
    private final String TAG = getClass().getSimpleName();
    // / command type name
    private final String COMMAND_TYPE = "edit_customer";
    // / 事件消息类型
    private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_EDIT_CUDTOMER;
    // / 其他参数，需要反向带回页面
    private HashMap<String, String> back_params;

    public CommandLMEdit_Customer() {
        super();
        // Starts as an empty map so getObjectWithType never sees null before excute runs; excute
        // then replaces it with the caller's map, which may itself be null.
        back_params = new HashMap<String, String>();
    }

    /**
     * excute network request.
     *
     * @param a_delegate a_coredata a_params
     */
    public void excute(CoreMsgListener a_delegate, CoreData a_coredata,
                       HashMap<String, String> a_params) {
        m_delegate = a_delegate;
        m_cmsg = new CoreMsg();
        // Failure is the default code and each later branch overwrites it, so K_CMC_OK is reported
        // only when parse reaches its success branch.
        m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
        m_cmsg.mEventType = COMMAND_EVT_TYPE;
        // Kept so that failure replies can echo the caller's action value back through
        // getObjectWithType.
        back_params = a_params;
        try {
            HttpPost httpRequest = new HttpPost("https://m.ride-service.example/api/data.php");
            this.addDefaultData(a_coredata);
            m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));
            // Pairs with null or empty values are not sent: for {action=list, name=""} only
            // action=list is added. Pairs follow the HashMap's iteration order.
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
            // Connect and socket-read timeouts are both 10000 ms; a timeout throws and lands in
            // the network-error branch below.
            httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
            httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            // Only an HTTP 200 body is parsed; any other status is reported without reading the
            // body.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.e(TAG, "result: " + result);
                try {
                    this.parse(result);
                } catch (Exception e) {
                    // A JSON or parse error, including a missing code or error key, replaces
                    // whatever parse had already written with a data-error code and a fixed
                    // message.
                    m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
                    m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
                    m_cmsg.mEventObject = getObjectWithType();
                }
            } else {
                m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
                m_cmsg.mEventObject = getObjectWithType();
            }
            // Reached only when no exception was thrown, after the body has been read.
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            // Any exception from building the form, executing the request or reading the body is
            // reported as a network error.
            m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
            m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
            m_cmsg.mEventObject = getObjectWithType();
        } finally {
            // The finally block delivers the message once for every outcome, provided a listener
            // was given.
            if (m_delegate != null) {
                m_delegate.onCoreMsg(m_cmsg);
            }
        }
    }

    /**
     * 统一返回数据类
     */
    private CEDJDataBox getObjectWithType() {
        // Returns a fresh box whose only field set here is the caller's action; it serves as the
        // event object of failure messages.
        CEDJDataBox data_box = new CEDJDataBox();
        if (back_params != null && back_params.containsKey("action")) {
            data_box.mAction = back_params.get("action");
        }
        return data_box;
    }

    public void parse(String a_result) throws JSONException,
            MalformedURLException, ParseException {
        int code = 0;

        // The raw reply is stored before parsing, so it stays on the message even when the JSON
        // turns out malformed.
        m_cmsg.jsonStr = a_result;
        JSONObject root_obj = new JSONObject(a_result);
        CEDJDataBox data_box = new CEDJDataBox();
        if (root_obj != null) {
            // Both error and code are required, and a missing key throws JSONException, which
            // excute reports as a data error. The error text is kept as the message on success and
            // on failure.
            m_cmsg.mEventMsg = root_obj.getString("error");
            code = root_obj.getInt("code");
            // The reply's own code field, not the HTTP status, decides success, so an HTTP 200
            // response can still carry a failure code.
            if (code == HttpStatus.SC_OK) {
                ArrayList<CEDJCustomer> arrOrder = new ArrayList<CEDJCustomer>();
                // Paging figures and money are copied only when present, so absent keys leave
                // those box fields as constructed.
                if (root_obj.has("page")) {
                    data_box.mPage = root_obj.getLong("page");
                }
                if (root_obj.has("total")) {
                    data_box.mTotal = root_obj.getLong("total");
                }
                if (root_obj.has("total_page")) {
                    data_box.mPageTotal = root_obj.getLong("total_page");
                }
                if (root_obj.has("money")) {
                    data_box.mMoney = root_obj.getDouble("money");
                }
                if (root_obj.has("customer")) {
                    // optJSONArray returns null when customer is not an array, which makes this
                    // loop throw, and excute then reports a data error. Otherwise each element
                    // becomes a CEDJCustomer, kept in reply order.
                    for (int i = 0; i < root_obj.optJSONArray("customer").length(); i++) {
                        JSONObject js = root_obj.optJSONArray("customer").getJSONObject(i);
                        CEDJCustomer data = new CEDJCustomer();
                        // 调用Customer类下面的initWithJson方法属性的初始化
                        data.initWithJson(js);
                        // 把属性信息加入到arrOrder中
                        arrOrder.add(data);
                    }
                    data_box.customers = arrOrder;
                }
                m_cmsg.mEventObject = data_box;
                m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
            } else {
                m_cmsg.mEventMsg = root_obj.getString("error");
            }
        }
        // For a failure reply such as {"code":403,"error":"..."}, the listener gets mEventCode 403
        // and a box carrying only the caller's action.
        if (code != HttpStatus.SC_OK) {
            m_cmsg.mEventCode = code;
            m_cmsg.mEventObject = getObjectWithType();
        }
    }
}
