/*
 * Robolectric tests that show a FreeDialog built from cf_update_dialog and read back its window
 * attributes: the size and gravity taken from the layout, and which animation style ends up on the
 * window when a style is given, when -1 is given and when 0 is given.
 */
package com.gallano.yxbc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.gallano.yxbc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeDialogTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private WindowManager.LayoutParams show(int animStyle) {
		FreeDialog dialog = new FreeDialog(activity, R.layout.cf_update_dialog, animStyle);
		dialog.show();
		assertTrue(dialog.isShowing());
		return dialog.getWindow().getAttributes();
	}

	@Test
	public void theLayoutSizesAndPlacesTheDialog() {
		WindowManager.LayoutParams wlp = show(-1);
		float density = activity.getResources().getDisplayMetrics().density;
		// The layout's 300dp width arrives in pixels, rounded to the nearest pixel; for example, a
		// density of 1.5 gives 450 px and a density of 2 gives 600 px.
		assertEquals(Math.round(300 * density), wlp.width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wlp.height);
		// A layout without gravity sits at the bottom and slides in from below.
		assertEquals(Gravity.BOTTOM, wlp.gravity);
		assertEquals(R.style.FreeDialogAnimationFromDownSelf100, wlp.windowAnimations);
	}

	@Test
	public void aGivenAnimationIsUsedAndZeroKeepsTheWindowsOwn() {
		assertEquals(R.style.FreeDialogAnimationFromUpSelf100, show(R.style.FreeDialogAnimationFromUpSelf100).windowAnimations);
		TypedArray theme = activity.obtainStyledAttributes(R.style.FreeDialog,
				new int[] { android.R.attr.windowAnimationStyle });
		// With 0 the window keeps the windowAnimationStyle that the FreeDialog theme declares, so
		// the expected id is read from that style rather than written as a constant.
		assertEquals(theme.getResourceId(0, -1), show(0).windowAnimations);
		theme.recycle();
	}
}
