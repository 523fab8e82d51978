/*
 * Checks the settings Preferences stores: what each getter gives before anything is written, that
 * values set through one instance are read by a new one, and that setAppCount adds one per call.
 */
package com.jalvera.wifitransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void defaultsBeforeAnythingIsStored() {
		Preferences preferences = new Preferences(context);
		assertEquals(2, preferences.getNoOfMirror());
		assertEquals(0, preferences.getTheme_value());
		assertEquals(40, preferences.getJpegCompression_value());
		assertEquals(0, preferences.getSaveFormet());
		assertTrue(preferences.getaddEnable());
		assertFalse(preferences.getRateThisAppPref());
		assertEquals(0, preferences.getRateThisAppCount());
		assertEquals(0, preferences.getAppCount());
	}

	@Test
	public void whatOneInstanceStoresAnotherReadsFromTheSameFile() {
		Preferences writer = new Preferences(context);
		writer.setNoOfMirror(4);
		writer.setTheme_value(3);
		writer.setJpegCompression_value(85);
		writer.setSaveFormet(1);
		writer.setSavePath("/sdcard/Pictures");
		// The setter is setadEnable and the getter getaddEnable; both act on one stored flag, as
		// the reader shows.
		writer.setadEnable(false);
		writer.setRateThisAppPref(true);
		writer.setRateAppCount(7);

		Preferences reader = new Preferences(context);
		assertEquals(4, reader.getNoOfMirror());
		assertEquals(3, reader.getTheme_value());
		assertEquals(85, reader.getJpegCompression_value());
		assertEquals(1, reader.getSaveFormet());
		assertFalse(reader.getaddEnable());
		assertTrue(reader.getRateThisAppPref());
		assertEquals(7, reader.getRateThisAppCount());
		// The save path is read from the file itself, which shows the file name and key
		// Preferences writes to.
		assertEquals("/sdcard/Pictures", context.getSharedPreferences("mysticmatrix_master",
				Context.MODE_PRIVATE).getString("imagepath", null));
	}

	@Test
	public void setAppCountCountsUp() {
		// Each call reads the stored count and writes it back one higher, across separate
		// instances: 0, then 1, then 2.
		new Preferences(context).setAppCount();
		new Preferences(context).setAppCount();
		assertEquals(2, new Preferences(context).getAppCount());
	}
}
