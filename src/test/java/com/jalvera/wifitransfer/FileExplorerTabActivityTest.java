/*
 * Starts FileExplorerTabActivity as the launcher would and checks its three tabs, the fragment at
 * each position, tab-to-page sync and Back. A second test puts a fragmentTest straight into the
 * activity's content view.
 */
package com.jalvera.wifitransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.ixraro.phoneboost.appmanager.MoveToSdCard;
import com.ixraro.phoneboost.appmanager.UnInstall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerTabActivityTest {

	@Test
	public void startsOnTheUnInstallTabAndBackLeavesFromAnotherTab() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.jalvera.wifitransfer", FileExplorerTabActivity.class.getName());
		ActivityController<FileExplorerTabActivity> controller =
				Robolectric.buildActivity(FileExplorerTabActivity.class, launcher).setup();
		FileExplorerTabActivity activity = controller.get();
		// Runs posted fragment work so the pages exist and have views before they are inspected.
		shadowOf(Looper.getMainLooper()).idle();

		ActionBar bar = activity.getActionBar();
		assertEquals(3, bar.getTabCount());
		assertEquals("UnInstall", bar.getTabAt(0).getText());
		assertEquals("Move To SdCard", bar.getTabAt(1).getText());
		assertEquals("Move To Phone", bar.getTabAt(2).getText());
		assertTrue(activity.mTabsAdapter.getFragment(0) instanceof UnInstall);
		Button button = (Button) activity.mTabsAdapter.getFragment(0).getView().findViewById(R.id.btnDone);
		assertEquals("UnInstall", button.getText().toString());

		// onTabSelected must move the pager to page 1, and the MoveToSdCard page made there must
		// be shown.
		bar.selectTab(bar.getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.mViewPager.getCurrentItem());
		assertTrue(activity.mTabsAdapter.getFragment(1) instanceof MoveToSdCard);
		assertTrue(activity.mTabsAdapter.getFragment(1).isVisible());

		assertFalse(activity.isFinishing());
		// The shown MoveToSdCard page does not take Back, so super.onBackPressed runs and the
		// activity finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsFragmentTestWithItsUnInstallButton() {
		FileExplorerTabActivity activity = Robolectric.setupActivity(FileExplorerTabActivity.class);
		fragmentTest fragment = new fragmentTest();
		// commitNow adds the fragment at once, so its view exists on the next line.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		assertTrue(fragment.isVisible());
		assertTrue(fragment.getView().findViewById(R.id.lvUninstall) instanceof ListView);
		Button button = (Button) fragment.getView().findViewById(R.id.btnDone);
		assertEquals("UnInstall", button.getText().toString());
		// false here means that, as a tab page, it would leave Back to the activity.
		assertFalse(fragment.onBack());
	}
}
