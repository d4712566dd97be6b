/*
 * Robolectric tests that lay out the webview screen in a plain Activity, let TitleHelper.initTitle
 * set up its title bar, and check the title text and the back click: with no type given the click
 * finishes the Activity, and with TYPE_PARAM_SET_SEL it does not.
 */
package com.gallano.yxbc.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.gallano.yxbc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleHelperTest {

	@Test
	public void theTitleIsShownAndBackFinishesTheScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.webview);
		// The root of the window's view tree is passed as the bar, so R.id.title and R.id.back
		// from the webview layout both lie beneath it.
		View bar = activity.findViewById(R.id.title).getRootView();
		TitleHelper.initTitle(activity, bar, "停车记录");
		assertEquals("停车记录", ((TextView) activity.findViewById(R.id.title)).getText());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOfAnotherTypeKeepsTheScreen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.webview);
		TitleHelper.initTitle(activity, activity.findViewById(R.id.title).getRootView(), "参数设置",
				TitleHelper.TYPE_PARAM_SET_SEL);
		activity.findViewById(R.id.back).performClick();
		assertFalse(activity.isFinishing());
	}
}
