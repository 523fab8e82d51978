/*
 * Pins small Utility helpers: megabyte conversions, the screen width that allows ads, and the
 * boolean flags that gate a toast and a debug log.
 */
package com.ixraro.phoneboost.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void megabyteConversionsTruncate() {
		// 1572864 bytes and 1536 KB are both 1.5 MB, and both give 1, so the conversions truncate
		// rather than round.
		assertEquals(1, Utility.convertBytesToMb(1572864));
		assertEquals(1, Utility.convertKbToMb(1536));
	}

	@Test
	public void adsNeedAWidthOf320Pixels() {
		// Writes into the application's shared DisplayMetrics; 320 is the narrowest width that
		// still shows ads.
		context.getResources().getDisplayMetrics().widthPixels = 320;
		assertTrue(Utility.isShowAd(context));
		context.getResources().getDisplayMetrics().widthPixels = 319;
		assertFalse(Utility.isShowAd(context));
	}

	@Test
	public void toastAndDebugLogOnlyWhenAsked() {
		Utility.showToast(context, "hidden", false);
		assertEquals(0, ShadowToast.shownToastCount());
		Utility.showToast(context, "shown", true);
		assertEquals("shown", ShadowToast.getTextOfLatestToast());

		Utility.setDebug("UtilityTest", "quiet", false);
		Utility.setDebug("UtilityTest", "said", true);
		// Only the call passed true logs, at DEBUG level, under the given tag with the given
		// message.
		assertEquals(1, ShadowLog.getLogsForTag("UtilityTest").size());
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("UtilityTest").get(0).type);
		assertEquals("said", ShadowLog.getLogsForTag("UtilityTest").get(0).msg);
	}
}
