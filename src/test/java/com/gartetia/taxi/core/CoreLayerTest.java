package com.gartetia.taxi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallano.yxbc.MainApp;
import com.gartetia.taxi.core.command.CommandBase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every CoreLayer call, and the commands the program uses directly, against the service's
 * stand-in: each row keeps a reply for the type the call posts, makes the call with the app's
 * CoreData, and checks the one CoreMsg the listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreLayerTest {

	/**
	 * call (a CoreLayer method, or a command class used directly), the key its reply is kept under
	 * (its posted type; null for a cache call, which is handed the reply), the reply, the event
	 * type, then pairs of a field path from the CoreMsg and the value it must hold ("@name", value
	 * pairs are params of the call; a path step "class" gives the simple class name).
	 */
	static final Object[][] CALLS = {
		{ "doDJUpdateConfig", "config",
			"{'code':200,'error':'','version':{'version':'2.0.3','title':'t','content':'c','url':'u'}}",
			CoreMsg.KJC_EVT_TYPE_DJ_UPDATECONFIG, "mEventObject.mPartnerConfig.versionC.version", "2.0.3" },
	};

	@Test
	public void eachCallPostsItsTypeAndParsesTheReply() throws Exception {
		List<String> failures = new ArrayList<String>();
		for (Object[] row : CALLS) {
			try {
				check(row);
			} catch (Throwable t) {
				failures.add(row[0] + ": " + t);
			}
		}
		assertTrue(failures.size() + " of " + CALLS.length + " calls failed:\n" + String.join("\n", failures),
				failures.isEmpty());
	}

	/** Calls of each kind: a form, a multipart form, a call that posts no type, a _PC call over HTTP. */
	static final String[][] KINDS = {
		{ "doDJUpdateConfig", "config", "{'code':8010,'error':'账户已冻结'}" },
		{ "doPartnerEdit", "partner_edit", "{'code':8010,'error':'账户已冻结'}" },
		{ "doAppSetup", "rest/message/v2.0/app/setup.json", "{'result':{'infocode':8010,'msg':'账户已冻结'}}" },
		{ "com.gartetia.taxi.core_pc.command_pc.CommandGetCar_PC", "car", "{'code':8010,'error':'账户已冻结'}" },
	};

	@Test
	public void failuresReachTheListenerWithTheirCodes() throws Exception {
		for (String[] kind : KINDS) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The server's own failure is passed through with its text.
			StandIn.reply(kind[1], kind[2].replace('\'', '"'));
			CoreMsg msg = call(kind[0], null, params);
			assertEquals(kind[0], 8010, msg.mEventCode);
			assertEquals(kind[0], "账户已冻结", msg.mEventMsg);

			StandIn.reply(kind[1], "<html>busy</html>");
			assertEquals(kind[0], CoreMsgCode.K_CMC_ERR_APP_DATA, call(kind[0], null, params).mEventCode);

			// A reply the service cannot read answers 500.
			File reply = StandIn.start().resolve(kind[1].endsWith(".json") ? kind[1] : kind[1] + ".json").toFile();
			reply.delete();
			reply.mkdirs();
			msg = call(kind[0], null, params);
			assertEquals(kind[0], CoreMsgCode.K_CMC_APP_FAILURE, msg.mEventCode);
			assertEquals(CoreMsgCode.APP_MSG_ERR_FAILURE, msg.mEventMsg);
			reply.delete();
		}
		StandIn.stop();
		try {
			for (String[] kind : KINDS) {
				CoreMsg msg = call(kind[0], null, new HashMap<String, String>());
				assertEquals(kind[0], CoreMsgCode.K_CMC_ERR_APP_NETWORK, msg.mEventCode);
				assertEquals(CoreMsgCode.APP_MSG_ERR_NETWORK, msg.mEventMsg);
			}
		} finally {
			StandIn.start();
		}
	}

	private static void check(Object[] row) throws Exception {
		String call = (String) row[0];
		String key = (String) row[1];
		String reply = ((String) row[2]).replace('\'', '"');
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 4; i < row.length; i += 2) {
			if (((String) row[i]).startsWith("@")) {
				params.put(((String) row[i]).substring(1), (String) row[i + 1]);
			}
		}
		if (key != null) {
			StandIn.reply(key, reply);
		}
		CoreMsg msg = call(call, key == null ? reply : null, params);
		assertEquals("event type", row[3], msg.mEventType);
		assertEquals("code (" + msg.mEventMsg + ")", 200, msg.mEventCode);
		for (int i = 4; i < row.length; i += 2) {
			if (!((String) row[i]).startsWith("@")) {
				assertEquals((String) row[i], row[i + 1], String.valueOf(valueAt(msg, (String) row[i])));
			}
		}
	}

	/** Makes the call, as the program does, and returns the one CoreMsg the listener heard. */
	static CoreMsg call(String call, String cache, HashMap<String, String> params) throws Exception {
		final List<CoreMsg> heard = new ArrayList<CoreMsg>();
		CoreMsgListener listener = new CoreMsgListener() {
			@Override
			public void onCoreMsg(CoreMsg a_cmsg) {
				heard.add(a_cmsg);
			}
		};
		CoreData data = ((MainApp) RuntimeEnvironment.getApplication()).mCoreData;
		if (call.contains(".")) {
			((CommandBase) Class.forName(call).getDeclaredConstructor().newInstance()).excute(listener, data, params);
		} else if (cache != null) {
			CoreLayer.class.getMethod(call, CoreMsgListener.class, CoreData.class, String.class)
					.invoke(CoreLayer.getInstance(), listener, data, cache);
		} else {
			CoreLayer.class.getMethod(call, CoreMsgListener.class, CoreData.class, HashMap.class)
					.invoke(CoreLayer.getInstance(), listener, data, params);
		}
		assertEquals("messages heard", 1, heard.size());
		return heard.get(0);
	}

	/** Follows public fields (a number steps into a list) from obj. */
	static Object valueAt(Object obj, String path) throws Exception {
		for (String step : path.split("\\.")) {
			if (step.equals("class")) {
				obj = obj.getClass().getSimpleName();
			} else if (obj instanceof List) {
				obj = ((List<?>) obj).get(Integer.parseInt(step));
			} else {
				Field field = null;
				for (Class<?> c = obj.getClass(); field == null && c != null; c = c.getSuperclass()) {
					try {
						field = c.getDeclaredField(step);
					} catch (NoSuchFieldException e) {
						// look in the superclass
					}
				}
				if (field == null) {
					throw new NoSuchFieldException(step + " in " + obj.getClass().getSimpleName());
				}
				field.setAccessible(true);
				obj = field.get(obj);
			}
		}
		return obj;
	}
}
