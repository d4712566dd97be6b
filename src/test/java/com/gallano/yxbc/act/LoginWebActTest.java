/*
 * Tests the main screen's WebView wiring by calling its WebViewClient and WebChromeClient directly
 * and reading the ShadowWebView. It covers what each URL scheme does, how H5 order links are
 * mapped into the local page, how page titles reach the screen title, and how the back button and
 * back key move between pages or close the screen. Setup's config reply keeps the update check
 * from starting an activity, so the started-activity queue holds what each test triggers.
 */
package com.gallano.yxbc.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gallano.yxbc.R;
import com.gartetia.taxi.core.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginWebActTest {
	private static final String INDEX = "file:///android_asset/parking/parking/index.html";

	private LoginWebAct act;
	private WebView webView;
	private ShadowWebView shadowWeb;
	private WebViewClient client;

	@Before
	public void setUp() throws Exception {
		// The screen's update check finds the installed version current.
		StandIn.reply("config", "{\"code\":200,\"error\":\"\",\"version\":{\"version\":\"2.0.2\"}}");
		// Built after the reply is set because setup runs the update check; if a newer version
		// were served, the dialog's intent would sit first in the started-activity queue.
		act = Robolectric.buildActivity(LoginWebAct.class).setup().get();
		webView = (WebView) act.findViewById(R.id.webview);
		shadowWeb = shadowOf(webView);
		// Captured once so tests can call the client's callbacks as the WebView itself would.
		client = shadowWeb.getWebViewClient();
	}

	private CharSequence title() {
		return ((TextView) act.findViewById(R.id.title)).getText();
	}

	@Test
	public void mainScreenShowsTheTitleAndTheLocalPage() {
		assertEquals("易行泊车", title());
		assertEquals(INDEX, shadowWeb.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void linksAreRoutedByTheirScheme() {
		// tel and alipays links are handed to a VIEW intent, and the call returns true so the
		// WebView does not load them.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4008001234"));
		Intent call = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());

		assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp?id=1"));
		assertEquals("alipays://platformapi/startapp?id=1", shadowOf(act).getNextStartedActivity().getDataString());

		// The H5 host's user page goes back instead of opening.
		shadowWeb.setCanGoBack(true);
		// The call still returns true, and the count shows goBack ran once.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://h5.app-host.example/user/index?id=3"));
		assertEquals(1, shadowWeb.getGoBackInvocations());

		// The WebView itself loads the map page and web addresses.
		assertFalse(client.shouldOverrideUrlLoading(webView,
				"file:///android_asset/parking/parking/map.html?topos=1"));
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.service.example/pay"));
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://m.service.example/pay"));

		// Any other scheme is swallowed.
		assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void theH5OrderPageOpensInTheLocalPage() {
		client.onPageStarted(webView, "http://h5.app-host.example/order/info?order_id=77", null);
		// The path and query after the H5 host become the local page's hash route:
		// /order/info?order_id=77 gives INDEX#/order/info?order_id=77, and with no query the ? is
		// still appended.
		assertEquals(INDEX + "#/order/info?order_id=77", shadowWeb.getLastLoadedUrl());
		client.onPageStarted(webView, "http://h5.app-host.example/order/info", null);
		assertEquals(INDEX + "#/order/info?", shadowWeb.getLastLoadedUrl());
	}

	@Test
	public void pageTitlesBecomeTheScreenTitle() {
		// onReceivedTitle is driven by hand, since Robolectric's WebView runs no real page.
		shadowWeb.getWebChromeClient().onReceivedTitle(webView, "我的订单");
		assertEquals("我的订单", title());
	}

	@Test
	public void thePageIsGrantedGeolocation() {
		final boolean[] granted = new boolean[1];
		shadowWeb.getWebChromeClient().onGeolocationPermissionsShowPrompt("file://",
				new GeolocationPermissions.Callback() {
					@Override
					public void invoke(String origin, boolean allow, boolean retain) {
						granted[0] = allow;
					}
				});
		// Only the allow flag is checked; retain is not.
		assertTrue(granted[0]);
	}

	@Test
	public void backOnTheStartPageCloses() {
		act.findViewById(R.id.back).performClick();
		// With no page history set on the shadow, back finishes the activity.
		assertTrue(act.isFinishing());
	}

	@Test
	public void backReturnsToTheCouponBookingPageOnceThenGoesBack() {
		String book = INDEX + "#/order/book?couponIndex=2";
		// The book URL with its coupon index, and the title set next, mark the page that the first
		// back press reloads by URL.
		client.onPageFinished(webView, book);
		shadowWeb.getWebChromeClient().onReceivedTitle(webView, "选择优惠券");
		webView.loadUrl(INDEX + "#/coupon/list");
		shadowWeb.setCanGoBack(true);

		act.findViewById(R.id.back).performClick();
		assertEquals(book, shadowWeb.getLastLoadedUrl());
		// Zero goBack calls shows the return came from loading the saved URL, not from history.
		assertEquals(0, shadowWeb.getGoBackInvocations());

		act.findViewById(R.id.back).performClick();
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertFalse(act.isFinishing());
	}

	@Test
	public void backKeyGoesBackInThePageWhileItHasHistory() {
		shadowWeb.getWebChromeClient().onReceivedTitle(webView, "订单详情");
		shadowWeb.setCanGoBack(true);
		// The key returns true and goes back while the page has history, leaving the activity
		// open.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertFalse(act.isFinishing());

		shadowWeb.setCanGoBack(false);
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With no history the count stays 1; the return value is not checked here.
		assertEquals(1, shadowWeb.getGoBackInvocations());
	}
}
