/*
 * Checks that the application fills CoreData at start with the client agent and app name, the
 * package version and its code, the market channel, and a device string of model, release and SDK
 * level joined by underscores.
 */
package com.gallano.yxbc;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.gartetia.taxi.core.CoreData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

	@Test
	public void startFillsTheClientDataFromThePackageAndTheChannel() {
		CoreData data = ((MainApp) RuntimeEnvironment.getApplication()).mCoreData;
		assertEquals("android", data.mClientAgent);
		assertEquals("parking", data.mClientApp);
		assertEquals("2.0.2", data.mAppVersion);
		assertEquals(20002, data.mAppVerCode);
		assertEquals("QQ", data.mMarket);
		assertEquals(Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT, data.mDevice_ua);
	}
}
