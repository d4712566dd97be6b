/*
 * Fetches the driving-service configuration with one form POST and turns the JSON reply into a
 * CEDJDataBox that holds cities, bridge banners, several price lists and parking lists. excute
 * builds the request from the defaults in CoreData, the "config" type and the non-empty caller
 * parameters, then hands the reply body to parse. exceteCache runs the same parse on JSON text the
 * caller already holds, with no network call. Both paths write into the shared m_cmsg and deliver
 * it to the listener exactly once from a finally block.
 */
package com.gartetia.taxi.core.command.dj;

import android.util.Log;

import com.gartetia.taxi.core.CoreConsts;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.CoreMsg;
import com.gartetia.taxi.core.CoreMsgCode;
import com.gartetia.taxi.core.CoreMsgListener;
import com.gartetia.taxi.core.command.CommandBase;
import com.gartetia.taxi.core.djentity.CEDJBridge;
import com.gartetia.taxi.core.djentity.CEDJCity;
import com.gartetia.taxi.core.djentity.CEDJCityParking;
import com.gartetia.taxi.core.djentity.CEDJDataBox;
import com.gartetia.taxi.core.djentity.CEDJPrice;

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
import org.apache.http.util.EntityUtils;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandDJConfig extends CommandBase {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Sent as the "type" form field, which tells the shared data.php endpoint which command to
	 * run.
	 */
	private final String COMMAND_TYPE = "config";
	private final int COMMAND_EVT_TYPE = CoreMsg.KJC_EVT_TYPE_DJ_CONFIG;

	/**
	 * Reassigned for every bridge entry in parse, so after parsing it refers only to the last
	 * banner built.
	 */
	private CEDJBridge bridge = null;

	/**
	 * The message is created only here, not in excute or exceteCache, so repeated calls on one
	 * instance write into the same CoreMsg; it starts as K_CMC_FAILURE until parse succeeds.
	 */
	public CommandDJConfig() {
		m_cmsg = new CoreMsg();
		m_cmsg.mEventCode = CoreMsgCode.K_CMC_FAILURE;
		m_cmsg.mEventType = COMMAND_EVT_TYPE;
	}

	/**
	 * Runs synchronously: the HTTP call, parsing and the listener callback all happen on the
	 * calling thread.
	 */
	@Override
	public void excute(CoreMsgListener a_delegate, CoreData a_coredata, HashMap<String, String> a_params) {
		m_delegate = a_delegate;
		try {
			HttpPost httpRequest = new HttpPost("https://m.taxi-api.example/api/data.php");

			// Fills the inherited m_params with the common fields from a_coredata, so they come
			// before "type" and the caller's parameters in the body.
			addDefaultData(a_coredata);

			m_params.add(new BasicNameValuePair("type", COMMAND_TYPE));

			if (a_params != null) {
				Iterator<?> iter = a_params.keySet().iterator();
				while (iter.hasNext()) {
					Object key = iter.next();
					Object value = a_params.get(key);

					String str_key = key.toString();
					String str_value = value == null ? null : value.toString();

					// Null or empty values are dropped, so {"city":"", "id":"5"} adds only id=5.
					if (str_value != null && str_value.length() > 0) {
						m_params.add(new BasicNameValuePair(str_key, str_value));
					}
				}
			}

			httpRequest.setEntity(new UrlEncodedFormEntity(m_params, "UTF-8"));

			HttpClient httpclient = new DefaultHttpClient();
			// The same constant limits both connecting and waiting for data; a timeout throws and
			// lands in the outer catch as a network error.
			HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpConnectionParams.setSoTimeout(httpclient.getParams(), CoreConsts.HTTP_TIME_OUT);
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			// Only an HTTP 200 reaches parse; any other status gets the connection-failure code
			// without reading the body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String retSrc = EntityUtils.toString(httpResponse.getEntity());
				Log.e(TAG, "result: " + retSrc);
				// A malformed or incomplete body is reported as K_CMC_ERR_APP_DATA, which is kept
				// apart from network exceptions in the outer catch.
				try {
					parse(retSrc);
				} catch (Exception e) {
					m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
					m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
				}
			} else {
				m_cmsg.mEventMsg = "\u8fde\u63a5\u5931\u8d25,\u8bf7\u91cd\u8bd5,\u9519\u8bef\u7801:7001";
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_APP_FAILURE;
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			m_cmsg.mEventMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_NETWORK;
		} finally {
			// Runs on every path, so the listener gets exactly one callback, carrying either the
			// parsed box or the error code set above.
			if (m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}

	/**
	 * Reads "code" and "error" first; only a body code of 200 fills the box, and a missing key or
	 * a wrongly typed field throws to the caller.
	 */
	public void parse(String a_json) throws JSONException, MalformedURLException, ParseException {
		JSONObject jsonObject = new JSONObject(a_json);
		int code = 0;
		CEDJDataBox data_box = new CEDJDataBox();
		if (jsonObject != null) {
			// The server's "error" text is copied even when the code means success.
			m_cmsg.mEventMsg = jsonObject.getString("error");
			code = jsonObject.getInt("code");
			if (code == HttpStatus.SC_OK) {

				// Keeps the raw reply so the listener receives the exact text that was parsed.
				data_box.mJson = a_json;

				// 开通了的城市
				if (jsonObject.has("cities")) {
					data_box.mArrCities = new ArrayList<CEDJCity>();
					// The value is read as text and parsed again as an array; an empty string
					// leaves mArrCities as an empty list, not unset.
					String temp_json = jsonObject.getString("cities");
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						int cnt = arr.length();
						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJCity city_data = new CEDJCity();
								city_data.initWithJson(arr.getJSONObject(i));
								data_box.mArrCities.add(city_data);
							}
						}
					}
				}

				// bridges
				if (jsonObject.has("bridge")) {
					// Unlike the other sections, this is read straight as an array, so a non-array
					// value throws; each entry must have both "img" and "link", or the whole parse
					// fails.
					final JSONArray json_objects = jsonObject.getJSONArray("bridge");
					data_box.cedjBridges = new ArrayList<CEDJBridge>();
					for (int i = 0; i < json_objects.length(); i++) {
						final JSONObject json_object = json_objects.getJSONObject(i);
						bridge = new CEDJBridge();
						bridge.img = json_object.getString("img");
						bridge.link = json_object.getString("link");
						data_box.cedjBridges.add(bridge);
					}
				}

				// 价格
				if (jsonObject.has("prices")) {
					// The five price sections (prices, business, long, training, baoche) share
					// this pattern, each filling its own list in the box.
					data_box.mArrPrices = new ArrayList<CEDJPrice>();
					String temp_json = jsonObject.getString("prices");
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						int cnt = arr.length();
						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJPrice price_data = new CEDJPrice();
								price_data.initWithJson(arr.getJSONObject(i));
								data_box.mArrPrices.add(price_data);
							}
						}
					}
				}

				// 商务价格
				if (jsonObject.has("business_prices")) {
					data_box.mArrPricesSW = new ArrayList<CEDJPrice>();
					String temp_json = jsonObject.getString("business_prices");
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						int cnt = arr.length();
						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJPrice price_data = new CEDJPrice();
								price_data.initWithJson(arr.getJSONObject(i));
								data_box.mArrPricesSW.add(price_data);
							}
						}
					}
				}

				// 长途价格
				if (jsonObject.has("long_prices")) {
					data_box.mArrPricesCT = new ArrayList<CEDJPrice>();
					String temp_json = jsonObject.getString("long_prices");
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						int cnt = arr.length();
						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJPrice price_data = new CEDJPrice();
								price_data.initWithJson(arr.getJSONObject(i));
								data_box.mArrPricesCT.add(price_data);
							}
						}
					}
				}

				// 陪练价格
				if (jsonObject.has("training_prices")) {
					data_box.mArrPricesPL = new ArrayList<CEDJPrice>();
					String temp_json = jsonObject.getString("training_prices");
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						int cnt = arr.length();
						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJPrice price_data = new CEDJPrice();
								price_data.initWithJson(arr.getJSONObject(i));
								data_box.mArrPricesPL.add(price_data);
							}
						}
					}
				}

				// 包车价格
				if (jsonObject.has("baoche_prices")) {
					data_box.mArrPricesBC = new ArrayList<CEDJPrice>();
					String temp_json = jsonObject.getString("baoche_prices");
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						int cnt = arr.length();
						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJPrice price_data = new CEDJPrice();
								price_data.initWithJson(arr.getJSONObject(i));
								data_box.mArrPricesBC.add(price_data);
							}
						}
					}
				}

				// 停车场
				if (jsonObject.has("parkings")) {
					// Parking entries go through CEDJCityParking.initWithJson, not the price
					// parser.
					data_box.mArrCityParking = new ArrayList<CEDJCityParking>();
					String temp_json = jsonObject.getString("parkings");
					if (temp_json.length() > 0) {
						JSONArray arr = new JSONArray(temp_json);
						int cnt = arr.length();
						if (cnt > 0) {
							for (int i = 0; i < cnt; i++) {
								CEDJCityParking cityParking_data = new CEDJCityParking();
								cityParking_data.initWithJson(arr.getJSONObject(i));
								data_box.mArrCityParking.add(cityParking_data);
							}
						}
					}
				}

				// Reached only after every section parsed, so an exception part way leaves
				// mEventObject unset and the code is then set by the caller's catch.
				m_cmsg.mEventObject = data_box;
				m_cmsg.mEventCode = CoreMsgCode.K_CMC_OK;
			} else {
				m_cmsg.mEventMsg = jsonObject.getString("error");
			}
		}
		// A failing body code goes to the listener unchanged, e.g. "code":403 makes mEventCode
		// 403.
		if (code != HttpStatus.SC_OK)
			m_cmsg.mEventCode = code;
	}

	/**
	 * Replays a reply the caller already has through parse, so listeners get the same message type
	 * as for a network fetch.
	 */
	public void exceteCache(CoreMsgListener a_delegate, CoreData a_coredata, String a_json) {
		m_delegate = a_delegate;
		try {
			parse(a_json);
			// After a cache replay mJson is blanked, while a network fetch leaves it holding the
			// reply text.
			if (m_cmsg.mEventObject != null) {
				((CEDJDataBox) m_cmsg.mEventObject).mJson = "";
			}
		} catch (Exception e) {
			// Any parse exception reports the same data error as a bad network body.
			m_cmsg.mEventMsg = "\u670d\u52a1\u5668\u5f02\u5e38,\u9519\u8bef\u7801:7003";
			m_cmsg.mEventCode = CoreMsgCode.K_CMC_ERR_APP_DATA;
		} finally {
			if (m_delegate != null)
				m_delegate.onCoreMsg(m_cmsg);
		}
	}
}
