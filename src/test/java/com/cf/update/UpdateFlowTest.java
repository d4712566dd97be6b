/*
 * Drives the app's update path under Robolectric. StandIn supplies the config reply and the APK
 * bytes. The main screen's check reports to a listener the test installs, and the update dialog is
 * then built from the intent the main screen started. Results are read from the listener's
 * recorded status and info, from the notification titles seen while the main looper is stepped,
 * and from the installer intent and the files under CfUpdateAgent.APP_DIR. Each wait polls against
 * a 30-second deadline, so a hang ends the test instead of blocking the run.
 */
package com.cf.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gallano.yxbc.R;
import com.gallano.yxbc.act.LoginWebAct;
import com.gartetia.taxi.core.StandIn;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The update check the main screen starts, the update dialog, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
	private static final String URL = "https://m.service.example/apk/test-2.1.0.apk";
	/**
	 * Statuses and infos are appended in pairs, one pair per listener call, and they start empty
	 * because JUnit makes a new instance for each test.
	 */
	private final List<Integer> heard = new ArrayList<Integer>();
	private final List<String> infos = new ArrayList<String>();

	@Before
	public void listen() {
		// The flag is static, so it is reset before each test rather than carried over from an
		// earlier dialog.
		UpdateConfig.isUpdateDlgShow = false;
		CfUpdateAgent.setUpdateListenerC(new UpdateListenerC() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponseC updateInfo) {
				infos.add(updateInfo.info);
				heard.add(updateStatus);
			}
		});
	}

	@After
	public void forget() {
		// Unregisters the listener so it is not left on CfUpdateAgent after the test.
		CfUpdateAgent.setUpdateListenerC(null);
	}

	private static void config(String version) throws Exception {
		// The content goes out as a JSON-escaped backslash and n. The dialog test expects it shown
		// as a line break and hashed into the file name as <br/>.
		StandIn.reply("config", "{\"code\":200,\"error\":\"\",\"version\":{\"version\":\"" + version
				+ "\",\"title\":\"发现新版本\",\"content\":\"更快\\\\n更稳\",\"url\":\"" + URL + "\"}}");
	}

	/** Starts the main screen and waits until its update check has told the listener. */
	private LoginWebAct startAndCheck() throws Exception {
		LoginWebAct act = Robolectric.buildActivity(LoginWebAct.class).setup().get();
		// Polls every 20 ms for up to 30 s; the exact-size check after it also catches a listener
		// that was called twice or never.
		for (long end = System.currentTimeMillis() + 30000; heard.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertEquals(1, heard.size());
		return act;
	}

	@Test
	public void aNewerVersionOpensTheDialogAndOkDownloadsRenamesAndInstalls() throws Exception {
		config("2.1.0");
		byte[] apk = "new package".getBytes(StandardCharsets.UTF_8);
		File served = StandIn.start().resolve("apk/test-2.1.0.apk").toFile();
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), apk);

		LoginWebAct act = startAndCheck();
		// 2.1.0 is above the installed 2.0.2 (20100 against 20002 by toVersionCode), and the
		// listener hears status 2.
		assertEquals(2, (int) heard.get(0));
		// The listener hears before the dialog is started.
		Intent open = null;
		// Spins without sleeping for up to 30 s; a null intent at the deadline ends the test on
		// the next line.
		for (long end = System.currentTimeMillis() + 30000; open == null && System.currentTimeMillis() < end;) {
			open = shadowOf(act).getNextStartedActivity();
		}
		assertEquals(UpdateDialogAct.class.getName(), open.getComponent().getClassName());

		UpdateDialogAct dialog = Robolectric.buildActivity(UpdateDialogAct.class, open).setup().get();
		assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.cf_update_title)).getText().toString());
		assertEquals("更快\n更稳", ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString());

		dialog.findViewById(R.id.umeng_update_id_ok).performClick();
		NotificationManager manager = (NotificationManager) dialog.getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> notified = new ArrayList<String>();
		Intent install = null;
		// Runs one main-looper task at a time, so each notification title is read before a later
		// task replaces it. A title is recorded only when it differs from the last one recorded,
		// which collapses repeats into the two entries checked below.
		for (long end = System.currentTimeMillis() + 30000; install == null && System.currentTimeMillis() < end;) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			} else {
				Thread.sleep(10);
			}
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				String title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
				if (notified.isEmpty() || !notified.get(notified.size() - 1).equals(title)) {
					notified.add(title);
				}
			}
			install = shadowOf(dialog).getNextStartedActivity();
		}
		assertTrue(dialog.isFinishing());
		assertEquals("[新版本下载中..., 新版本下载中...100%]", notified.toString());
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		// The saved name is the MD5 of url, title, content and version joined, with the content's
		// break written as <br/>, followed by .apk.
		String name = md5(URL + "发现新版本" + "更快<br/>更稳" + "2.1.0") + ".apk";
		File file = new File(CfUpdateAgent.APP_DIR, name);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + file.getPath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new String(apk, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// The .tmp name must be gone, leaving only the final .apk with the downloaded bytes.
		assertFalse(new File(CfUpdateAgent.APP_DIR, name + ".tmp").exists());
	}

	@Test
	public void aFailedDownloadIsToldAndInstallsNothing() throws Exception {
		// No file is written under StandIn's root, so nothing is served at the missing path.
		StandIn.start();
		String missing = "https://m.service.example/apk/missing-2.1.0.apk";
		Intent open = new Intent().putExtra("url", missing).putExtra("title", "t").putExtra("content", "c")
				.putExtra("version", "2.1.0");
		UpdateDialogAct dialog = Robolectric.buildActivity(UpdateDialogAct.class, open).setup().get();
		dialog.findViewById(R.id.umeng_update_id_ok).performClick();
		NotificationManager manager = (NotificationManager) dialog.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = "";
		Intent install = null;
		// Ends on an installer intent, on the failure title or at the 30 s deadline; idle() is
		// enough here because only the last title seen is kept.
		for (long end = System.currentTimeMillis() + 30000; install == null && !title.equals("新版本下载失败")
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				title = String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
			}
			install = shadowOf(dialog).getNextStartedActivity();
			Thread.sleep(10);
		}
		assertEquals("新版本下载失败", title);
		assertNull(install);
		// The name hashes url, title, content and version: here the missing url plus "t", "c" and
		// "2.1.0".
		assertFalse(new File(CfUpdateAgent.APP_DIR, md5(missing + "tc2.1.0") + ".apk").exists());
	}

	@Test
	public void cancelClosesTheDialog() throws Exception {
		Intent open = new Intent().putExtra("url", URL).putExtra("title", "t").putExtra("content", "c")
				.putExtra("version", "2.1.0");
		UpdateDialogAct dialog = Robolectric.buildActivity(UpdateDialogAct.class, open).setup().get();
		dialog.findViewById(R.id.umeng_update_id_cancel).performClick();
		assertTrue(dialog.isFinishing());
		assertNull(shadowOf(dialog).getNextStartedActivity());
	}

	@Test
	public void theCurrentVersionTellsTheListenerOneAndOpensNothing() throws Exception {
		config("2.0.2");
		LoginWebAct act = startAndCheck();
		// 2.0.2 matches the installed version, so status 1 comes with its info text and no dialog
		// is started.
		assertEquals(1, (int) heard.get(0));
		assertEquals("当前已经是最新版本", infos.get(0));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void aServerFailureTellsTheListenerTwoAndOpensNothing() throws Exception {
		StandIn.reply("config", "{\"code\":8001,\"error\":\"系统错误\"}");
		LoginWebAct act = startAndCheck();
		// A reply code other than 200 also reports 2, the same status as a newer version, and no
		// dialog follows.
		assertEquals(2, (int) heard.get(0));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void versionsCompareByTheirParts() {
		// Each part is a fixed-width field: 2.0.3 gives 20003 and 3 gives 30000, so 2.0.10
		// outranks 2.0.2 where a plain string comparison would not.
		assertEquals(20003, CfUpdateAgent.toVersionCode("2.0.3"));
		assertEquals(30000, CfUpdateAgent.toVersionCode("3"));
		assertTrue(CfUpdateAgent.toVersionCode("2.0.10") > CfUpdateAgent.toVersionCode("2.0.2"));
		assertTrue(CfUpdateAgent.toVersionCode("2.1") > CfUpdateAgent.toVersionCode("2.0.99"));
	}

	private static String md5(String text) throws Exception {
		// %032x restores the leading zeros that BigInteger drops, so the name is always 32 hex
		// digits.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
