/*
 * Checks AppInfoManager's lists against apps that InstalledApps puts in Robolectric's package
 * manager, comparing only package names in list order. The tests cover which apps are left out,
 * how the apk path picks sd card or internal memory, and which installLocation values make an
 * internal app movable.
 */
package com.ixraro.phoneboost.appmanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInfoManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AppInfoManager manager = new AppInfoManager();

	@Test
	public void systemAppsAndThisAppAreLeftOut() throws Exception {
		InstalledApps.install("com.example.system", "mnt/asec", "preferExternal", true);
		InstalledApps.install("com.example.user", "mnt/asec", "preferExternal", false);
		InstalledApps.setIcon(context.getPackageName());

		// getAllAppInfo leaves out both the system app and this app itself, even though this app's
		// icon is set.
		assertEquals(Arrays.asList("com.example.user"), packages(manager.getAllAppInfo(context)));
		// Only the system app is left out here: this app's own apk lies at a path with neither
		// "/data/" nor "/mnt/".
		assertEquals(Arrays.asList(context.getPackageName(), "com.example.user"),
				packages(manager.getAppsOnSdCard(context)));
	}

	@Test
	public void locationComesFromThePath() throws Exception {
		InstalledApps.install("com.example.data", "data/app", "auto", false);
		InstalledApps.install("com.example.mnt", "mnt/asec", "auto", false);
		// This path holds both "/data/" and "/mnt/", and the expected lists put it on internal
		// memory only.
		InstalledApps.install("com.example.both", "mnt/data/app", "auto", false);
		// A path with neither marker lands in both lists.
		InstalledApps.install("com.example.neither", "apps", "auto", false);

		assertEquals(Arrays.asList("com.example.mnt", "com.example.neither"),
				packages(manager.getAppsOnSdCard(context)));
		assertEquals(Arrays.asList("com.example.data", "com.example.both", "com.example.neither"),
				packages(manager.getAppsOnInternalMemory(context)));
	}

	@Test
	public void onlyAutoAndPreferExternalAreMovable() throws Exception {
		InstalledApps.install("com.example.auto", "data/app", "auto", false);
		InstalledApps.install("com.example.internalonly", "data/app", "internalOnly", false);
		InstalledApps.install("com.example.prefer", "data/app", "preferExternal", false);
		// null writes no installLocation attribute, and such an app is not listed, the same as
		// internalOnly.
		InstalledApps.install("com.example.unset", "data/app", null, false);

		assertEquals(Arrays.asList("com.example.auto", "com.example.prefer"),
				packages(manager.getAppsOnInternalMemory(context)));
	}

	private static List<String> packages(List<ModelAppInfo> apps) {
		List<String> names = new ArrayList<String>();
		for (ModelAppInfo app : apps) {
			names.add(app.getPackageName());
		}
		return names;
	}
}
