/*
 * Robolectric tests of AppUtils against the test Application: the two toast helpers show their
 * text with LENGTH_LONG or LENGTH_SHORT, show nothing when the message or the context is null, and
 * getLightThemeDialogContext returns a themed wrapper whose theme floats like a dialog.
 */
package com.gallano.yxbc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void toastsShowTheMessageForTheirTime() {
		AppUtils.toastMessageLong(app, "已保存");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		AppUtils.toastMessageShort(app, "已取消");
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void noMessageOrNoContextShowsNoToast() {
		// Both calls run before the single check, so it covers a null message and a null context
		// together; ShadowToast returns null only if no toast at all was shown during this test.
		AppUtils.toastMessageShort(app, null);
		AppUtils.toastMessageLong(null, "x");
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void theDialogContextHasTheLightDialogTheme() {
		Context context = AppUtils.getLightThemeDialogContext(app);
		assertTrue(context instanceof ContextThemeWrapper);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowIsFloating });
		assertTrue(a.getBoolean(0, false));
		a.recycle();
	}
}
