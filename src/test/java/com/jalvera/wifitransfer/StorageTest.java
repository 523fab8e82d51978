/*
 * Checks Storage without SECONDARY_STORAGE: external storage counts only while the primary is both
 * mounted and removable, and every size comes from the data partition's StatFs, with the external
 * ones 0. formatSize divides by 1024 up to GB.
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

/** Storage with no SECONDARY_STORAGE set; SecondaryStorageTest runs with it. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void externalStorageNeedsAMountedRemovablePrimary() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		assertTrue(Storage.externalMemoryAvailable());

		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
		assertFalse(Storage.externalMemoryAvailable());

		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(Storage.externalMemoryAvailable());
	}

	@Test
	public void sizesComeFromTheDataPartitionWithoutSecondaryStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		// With 4096-byte blocks, 2000000 blocks make 8192000000 total and 500000 available make
		// 2048000000; used is 1500000 blocks.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 600000, 500000);

		assertEquals(8192000000L, Storage.getTotalInternalMemorySize());
		assertEquals(2048000000L, Storage.getAvailableInternalMemorySize());
		assertEquals(0, Storage.getTotalExternalMemorySize());
		assertEquals(0, Storage.getAvailableExternalMemorySize());
		assertEquals(8192000000L, Storage.totalStorageLong());
		assertEquals(6144000000L, Storage.usedStorageLong());
		// 8192000000 / 1024^3 is 7.629 and 6144000000 / 1024^3 is 5.722, shown to two decimals.
		assertEquals("7.63GB", Storage.totalStorage());
		assertEquals("5.72GB", Storage.usedStorage());
	}

	@Test
	public void formatSizeDividesUpToGb() {
		// Below 1024 no unit is added; 1536 / 1024 gives 1.5KB; units stop at GB, so 2 TB shows as
		// 2048.0GB.
		assertEquals("512.0", Storage.formatSize(512));
		assertEquals("1.5KB", Storage.formatSize(1536));
		assertEquals("5.0GB", Storage.formatSize(5368709120L));
		assertEquals("2048.0GB", Storage.formatSize(2199023255552L));
	}
}
