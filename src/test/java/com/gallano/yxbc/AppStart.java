/*
 * Runs the app under Robolectric against StandIn's stubs/data files and narrates one pass through
 * it. It prints the application's client data, the main screen, the update dialog its check
 * starts, the tap on OK, the download's notifications and the installer intent that ends the run.
 * Each screen is listed by its visible texts and drawn to a PNG. The waits are bounded at 60 s and
 * end in an AssertionError.
 */
package com.gallano.yxbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cf.update.UpdateDialogAct;
import com.gallano.yxbc.act.LoginWebAct;
import com.gartetia.taxi.core.CoreData;
import com.gartetia.taxi.core.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the test run): the app as Robolectric hosts it, against the service's
 * stand-in serving stubs/data. It prints what a user sees and saves a PNG of each screen under
 * target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Must come before the activity is built, since building it starts the update check
		// against StandIn.
		StandIn.start(Paths.get("stubs/data"));
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		CoreData data = app.mCoreData;
		say("application " + app.getClass().getName() + ": client " + data.mClientAgent + "/" + data.mClientApp
				+ ", version " + data.mAppVersion + " (" + data.mAppVerCode + "), market " + data.mMarket
				+ ", ua " + data.mDevice_ua);

		LoginWebAct main = Robolectric.buildActivity(LoginWebAct.class).setup().get();
		show("main screen", main, "main");
		say("  page: " + shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());

		// The first activity the main screen starts is taken as the update dialog's intent.
		Intent update = waitForStart(main);
		say("started " + update.getComponent().getClassName() + ": title \"" + update.getStringExtra("title")
				+ "\", content \"" + update.getStringExtra("content") + "\", url " + update.getStringExtra("url"));
		UpdateDialogAct dialog = Robolectric.buildActivity(UpdateDialogAct.class, update).setup().get();
		show("update dialog", dialog, "update");

		say("tap " + ((TextView) dialog.findViewById(R.id.umeng_update_id_ok)).getText());
		dialog.findViewById(R.id.umeng_update_id_ok).performClick();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String last = null;
		Intent install = null;
		long end = System.currentTimeMillis() + 60000;
		// Titles are printed only when they change, and the loop ends on the installer intent or
		// after 60 s.
		while (install == null && System.currentTimeMillis() < end) {
			// One task at a time, so that each notification is seen before the next replaces it.
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			} else {
				Thread.sleep(20);
			}
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + "";
				if (!text.equals(last)) {
					say("notification: " + text);
					last = text;
				}
			}
			install = shadowOf(dialog).getNextStartedActivity();
		}
		say("update dialog " + (dialog.isFinishing() ? "closed" : "open"));
		if (install == null) {
			throw new AssertionError("no installer was started");
		}
		// The installer intent carries a file URI, so its path names the downloaded APK whose size
		// is printed.
		File apk = new File(install.getData().getPath());
		say("started installer: " + install.getAction() + " " + install.getData() + " (" + install.getType() + ", "
				+ apk.length() + " bytes)");
	}

	private static Intent waitForStart(Activity activity) throws InterruptedException {
		// Drains the main looper before each look, so posted work that starts an activity gets to
		// run; it then sleeps 20 ms between tries.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no activity was started");
	}

	private static void show(String name, Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		say(name + " (" + activity.getClass().getSimpleName() + "):");
		texts(root);
		// The bitmap takes the decor view's laid-out size from setup(); createBitmap throws on a
		// zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screens/" + file + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality 100 has no effect on the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		say("  saved " + png.getPath());
	}

	private static void texts(View view) {
		// Walks the tree depth first; buttons extend TextView, so their labels print as texts too.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			say("  text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void say(String line) {
		// The [app] prefix sets these lines apart from the rest of the test output.
		System.out.println("[app] " + line);
	}
}
