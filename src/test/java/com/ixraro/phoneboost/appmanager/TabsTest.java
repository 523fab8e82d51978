/*
 * Drives FileExplorerTabActivity through Robolectric as a user would: choosing a tab, clicking
 * rows and the Done button, then checking toasts, started intents and Flurry log lines. Afterwards
 * each test changes the shadow package manager as the system screens would, then cycles the
 * activity to check that the tab reloads its list.
 */
package com.ixraro.phoneboost.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvera.wifitransfer.FileExplorerTabActivity;
import com.jalvera.wifitransfer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each tab as a user runs it from the started activity. This app's own apk lies at a path with
 * neither "/data/" nor "/mnt/" here, so Move To Phone lists it too ("App Manager").
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * Made by the first startOnTab call and reused, so one test can visit several tabs of one
	 * activity.
	 */
	private ActivityController<FileExplorerTabActivity> controller;
	private FileExplorerTabActivity activity;

	@Before
	public void installApps() throws Exception {
		// With these apps, tab 0 lists the four non-system apps, tab 1 the two movable ones under
		// data/app, and tab 2 the one under mnt/asec plus this app.
		InstalledApps.install("com.example.system", "data/app", "auto", true);
		InstalledApps.install("com.example.auto", "data/app", "auto", false);
		InstalledApps.install("com.example.prefer", "mnt/asec", "preferExternal", false);
		InstalledApps.install("com.example.internal", "data/app", "internalOnly", false);
		InstalledApps.install("com.example.preferdata", "data/app", "preferExternal", false);
		InstalledApps.setIcon(RuntimeEnvironment.getApplication().getPackageName());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage counts only when it is both mounted and removable, as StorageTest
		// shows; one test below sets the state back to removed.
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
	}

	@Test
	public void unInstallAsksToDeleteEachSelectedApp() {
		Fragment tab = startOnTab(0);
		ListView list = tab.getView().findViewById(R.id.lvUninstall);
		assertEquals(Arrays.asList("auto", "prefer", "internal", "preferdata"), rowNames(list));

		clickButton(tab);
		assertEquals("select apps to uninstall", ShadowToast.getTextOfLatestToast());

		// Clicks toggle: two clicks leave row 1 unselected, so only rows 2 and 0 stay selected.
		clickRow(list, 2);
		clickRow(list, 0);
		clickRow(list, 1);
		clickRow(list, 1);
		assertRowLooks(list.getChildAt(0), R.drawable.checked, Color.GRAY);
		assertRowLooks(list.getChildAt(1), R.drawable.unchecked, Color.BLACK);

		clickButton(tab);
		assertStarted(Intent.ACTION_DELETE, "package:com.example.auto");
		assertStarted(Intent.ACTION_DELETE, "package:com.example.internal");
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertLogged("UNINSTALL_BTN_CLICKED");

		// As if each delete was confirmed; the empty list after comeBack shows that the tab loads
		// its apps again when the activity returns.
		for (String name : Arrays.asList("auto", "prefer", "internal", "preferdata")) {
			shadowOf(activity.getPackageManager()).removePackage("com.example." + name);
		}
		comeBack();
		assertEquals(Collections.emptyList(), rowNames(list));
	}

	@Test
	public void moveToSdCardOpensDetailsOfEachSelectedApp() {
		Fragment tab = startOnTab(1);
		ListView list = tab.getView().findViewById(R.id.lvUninstall);
		assertEquals(Arrays.asList("auto", "preferdata"), rowNames(list));

		clickButton(tab);
		assertEquals("select apps to move", ShadowToast.getTextOfLatestToast());

		clickRow(list, 1);
		clickRow(list, 0);
		clickButton(tab);
		assertStarted(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.example.auto");
		assertStarted(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.example.preferdata");
		assertLogged("MOVE_TO_SDCARD_BTN_CLICKED");

		// Under /mnt/asec neither app is internal any more, so the reloaded list is empty.
		moveApps("/mnt/asec", "com.example.auto", "com.example.preferdata");
		comeBack();
		assertEquals(Collections.emptyList(), rowNames(list));
	}

	@Test
	public void moveToPhoneOpensDetailsOfEachSelectedApp() {
		Fragment tab = startOnTab(2);
		ListView list = tab.getView().findViewById(R.id.lvUninstall);
		assertEquals(Arrays.asList("App Manager", "prefer"), rowNames(list));
		// Here the button shows the tab's own label; without external storage tab 1 shows "No Sd
		// Card" instead.
		assertEquals("Move To Phone", ((TextView) tab.getView().findViewById(R.id.btnDone)).getText());

		clickButton(tab);
		assertEquals("select apps to move", ShadowToast.getTextOfLatestToast());

		clickRow(list, 1);
		clickButton(tab);
		assertStarted(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:com.example.prefer");
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertLogged("MOVE_TO_PHONE_BTN_CLICKED");

		// Moving this app as well leaves nothing on the sd card, so the reload shows the
		// empty-list toast.
		moveApps("/data/app", "com.example.prefer", activity.getPackageName());
		comeBack();
		assertEquals("No app on sd card", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), rowNames(list));
	}

	@Test
	public void withoutExternalStorageTheMoveTabsSaySo() {
		// Set before the activity exists, so each move tab sees no sd card when it is first made.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Fragment toSdCard = startOnTab(1);
		assertEquals("No Sd Card", ((TextView) toSdCard.getView().findViewById(R.id.btnDone)).getText());

		Fragment toPhone = startOnTab(2);
		assertTrue(ShadowToast.showedToast("No sdcard."));
		assertEquals(View.VISIBLE, toPhone.getView().findViewById(R.id.tvEmpty).getVisibility());
		assertEquals(View.GONE, toPhone.getView().findViewById(R.id.lvUninstall).getVisibility());
	}

	private Fragment startOnTab(int position) {
		if (activity == null) {
			// setup runs create, start, postCreate, resume and visible, so the UnInstall page is
			// already made.
			controller = Robolectric.buildActivity(FileExplorerTabActivity.class).setup();
			activity = controller.get();
		}
		ActionBar bar = activity.getActionBar();
		bar.selectTab(bar.getTabAt(position));
		// Runs what the tab change posted to the main looper, so the page for this position exists
		// with its view before it is found by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentManager().findFragmentByTag("tab:" + position);
	}

	/** As the settings screen leaves them: each app's apk now lies in dir. */
	private void moveApps(String dir, String... packageNames) {
		for (String name : packageNames) {
			// Edits the registered PackageInfo in place, so the app's next read sees the new path
			// without a reinstall.
			shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(name)
					.applicationInfo.sourceDir = dir + "/" + name + ".apk";
		}
	}

	/** The user comes back to the tab from the system screens. */
	private void comeBack() {
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
		}
		// Fails when the list holds more items than laid-out rows, so the names read always cover
		// the whole list.
		assertEquals(list.getCount(), names.size());
		return names;
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	private static void clickButton(Fragment tab) {
		tab.getView().findViewById(R.id.btnDone).performClick();
	}

	private static void assertRowLooks(View row, int drawable, int color) {
		ImageView check = row.findViewById(R.id.imgChkBox);
		// getCreatedFromResId names the resource the image was loaded from, which tells the
		// checked and unchecked images apart.
		assertEquals(drawable, shadowOf(check.getDrawable()).getCreatedFromResId());
		assertEquals(color, ((TextView) row.findViewById(R.id.tvAppName)).getCurrentTextColor());
	}

	/** Robolectric hands back the newest started intent first. */
	private void assertStarted(String action, String data) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, started.getAction());
		assertEquals(data, started.getDataString());
	}

	private static void assertLogged(String event) {
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			// Matches the message the FlurryAgent stub's logEvent writes; any one matching line
			// among the tag's logs is enough.
			logged |= item.msg.startsWith("event: " + event + ",");
		}
		assertTrue(event, logged);
	}
}
