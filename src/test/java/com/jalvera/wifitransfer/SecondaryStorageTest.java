/*
 * Checks Storage with the SECONDARY_STORAGE environment variable set: external sizes then come
 * from that path's StatFs, and a mounted primary counts even when it is not removable.
 */
package com.jalvera.wifitransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Runs in a surefire execution of its own, with SECONDARY_STORAGE set (pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class SecondaryStorageTest {

	@Test
	public void secondaryStorageCountsWhilePrimaryIsMounted() {
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Storage.externalMemoryAvailable());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(Storage.externalMemoryAvailable());
	}

	@Test
	public void externalSizesComeFromSecondaryStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Arguments are block count, free blocks and available blocks, at Robolectric's 4096-byte
		// block size: 1000 blocks make 4096000 total, and 250 make 1024000 available.
		ShadowStatFs.registerStats(System.getenv("SECONDARY_STORAGE"), 1000, 400, 250);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 3000, 2000, 1000);

		assertEquals(4096000, Storage.getTotalExternalMemorySize());
		assertEquals(1024000, Storage.getAvailableExternalMemorySize());
		// Total adds data and external, 4000 blocks; used adds each partition's total minus
		// available, 2000 data and 750 external blocks.
		assertEquals(16384000, Storage.totalStorageLong());
		assertEquals(3072000 + 8192000, Storage.usedStorageLong());
		assertEquals("15.63MB", Storage.totalStorage());
		assertEquals("10.74MB", Storage.usedStorage());
	}
}
