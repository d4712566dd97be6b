/*
 * Checks how CEDJOrder and CEDJPartnerConfig read JSON replies: each test feeds JSONObjects
 * through initWithJson and asserts the fields set. Calling initWithJson again on the same entity
 * may keep what was read before.
 */
package com.gartetia.taxi.core.djentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the entities that the calls' replies are read into. */
@RunWith(RobolectricTestRunner.class)
public class EntityRulesTest {

	/**
	 * A fresh order per call keeps one case from leaking into the next.
	 */
	private static OrderType typeOf(String json) throws Exception {
		CEDJOrder order = new CEDJOrder();
		order.initWithJson(new JSONObject(json));
		return order.order_type;
	}

	@Test
	public void anOrdersTypeIsMatchedWithoutCaseAndOthersAreDrunk() throws Exception {
		assertEquals(OrderType.ZhiSong, typeOf("{\"type\":\"ZhiSong\"}"));
		assertEquals(OrderType.Parking, typeOf("{\"type\":\"parking\"}"));
		assertEquals(OrderType.Pickup, typeOf("{\"type\":\"PICKUP\"}"));
		// An unrecognised type, here "valet", falls back to Drunk.
		assertEquals(OrderType.Drunk, typeOf("{\"type\":\"valet\"}"));
		CEDJOrder order = new CEDJOrder();
		order.initWithJson(new JSONObject("{\"type\":\"long\",\"car\":{\"car_name\":\"奥迪A6\",\"color\":\"黑\"}}"));
		// An empty type is expected to leave the earlier Long, and the car, in place.
		order.initWithJson(new JSONObject("{\"type\":\"\"}"));
		assertEquals(OrderType.Long, order.order_type);
		assertEquals("奥迪A6", order.ceCar.car_name);
	}

	@Test
	public void thePartnerConfigSkipsABadParkingAndReadsTheVersionOnlyWhenGiven() throws Exception {
		CEDJPartnerConfig config = new CEDJPartnerConfig();
		// The bare 7 in parkings is no object, so only ids 1 and 3 are kept, giving size 2.
		config.initWithJson(new JSONObject("{\"parkings\":[{\"id\":\"1\",\"name\":\"东门\"},7,{\"id\":\"3\"}],"
				+ "\"bridge\":[{\"img\":\"a.png\",\"link\":\"http://a\"}],\"contact\":{\"name\":\"客服\",\"mobile\":\"4008\"}}"));
		assertEquals(2, config.parkings.size());
		assertEquals("东门", config.parkings.get(0).mName);
		assertEquals("3", config.parkings.get(1).mId);
		assertEquals("a.png", config.info.get(0).img);
		assertEquals("4008", config.contact.mobile);
		// With no "version" key, versionC stays null.
		assertNull(config.versionC);
		config.initWithJson(new JSONObject("{\"version\":{\"version\":\"2.0.3\"}}"));
		assertEquals("2.0.3", config.versionC.version);
		// A version without url yields an empty url.
		assertEquals("", config.versionC.url);
	}
}
