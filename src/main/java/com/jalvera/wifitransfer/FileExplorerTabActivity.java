/*
 * Shows a full-screen ViewPager as the activity's only view and hands three fragment classes to
 * TabsAdapter, which keeps action-bar tabs and pages in sync both ways. The pager asks the adapter
 * for pages, and the adapter batches fragment adds, attaches and detaches into one transaction
 * that finishUpdate commits. Back goes first to the current page's fragment when it implements
 * IBackPressedListener.
 */
package com.jalvera.wifitransfer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.phoneboost.appmanager.MoveToInternalMemory;
import com.ixraro.phoneboost.appmanager.MoveToSdCard;
import com.ixraro.phoneboost.appmanager.UnInstall;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the app manager's screens as action-bar tabs over a ViewPager.
 */
public class FileExplorerTabActivity extends Activity {

	/**
	 * Implemented by each tab's fragment. Back asks the shown one first; false lets the activity
	 * handle Back.
	 */
	public interface IBackPressedListener {
		boolean onBack();
	}

	ViewPager mViewPager;
	TabsAdapter mTabsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mViewPager = new ViewPager(this);
		// instantiateItem adds fragments into the container by container.getId(), so the pager
		// needs an id before any page is made.
		mViewPager.setId(R.id.pager);
		setContentView(mViewPager);
		// onPageSelected calls setSelectedNavigationItem, which the action bar only accepts in tab
		// or list mode.
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mTabsAdapter = new TabsAdapter(this, mViewPager);
		mTabsAdapter.addTab("UnInstall", UnInstall.class);
		mTabsAdapter.addTab("Move To SdCard", MoveToSdCard.class);
		mTabsAdapter.addTab("Move To Phone", MoveToInternalMemory.class);
	}

	@Override
	public void onBackPressed() {
		// Null when the current page is not made yet; instanceof is false for null, so the
		// activity handles Back then.
		Fragment shown = mTabsAdapter.getFragment(mViewPager.getCurrentItem());
		if (!(shown instanceof IBackPressedListener && ((IBackPressedListener) shown).onBack())) {
			super.onBackPressed();
		}
	}

	/**
	 * Pages the tabs' fragments in the ViewPager and keeps the selected tab and page in step. Each
	 * fragment is tagged with its position, so one the system restores is found again.
	 */
	public static class TabsAdapter extends PagerAdapter implements ActionBar.TabListener,
			ViewPager.OnPageChangeListener {
		private final Activity mActivity;
		private final ActionBar mActionBar;
		private final ViewPager mViewPager;
		private final List<Class<? extends Fragment>> mTabs = new ArrayList<Class<? extends Fragment>>();
		private FragmentTransaction mCurTransaction;

		public TabsAdapter(Activity activity, ViewPager pager) {
			mActivity = activity;
			mActionBar = activity.getActionBar();
			mViewPager = pager;
			mViewPager.setAdapter(this);
			mViewPager.addOnPageChangeListener(this);
		}

		public void addTab(String title, Class<? extends Fragment> fragment) {
			mTabs.add(fragment);
			// The class is added and the count changed before the tab exists, because the first
			// tab added becomes selected and its onTabSelected moves the pager to position 0.
			notifyDataSetChanged();
			mActionBar.addTab(mActionBar.newTab().setText(title).setTabListener(this));
		}

		/** The fragment at this position, or null while it has not been made. */
		public Fragment getFragment(int position) {
			return mActivity.getFragmentManager().findFragmentByTag("tab:" + position);
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = getFragment(position);
			if (fragment == null) {
				// Fragment.instantiate makes the class with no arguments, so each tab class needs
				// a public no-argument constructor.
				fragment = Fragment.instantiate(mActivity, mTabs.get(position).getName());
				transaction().add(container.getId(), fragment, "tab:" + position);
			} else {
				transaction().attach(fragment);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detach, not remove: the fragment stays in the manager under its tag with its state,
			// so the next instantiateItem for this position reattaches it.
			transaction().detach((Fragment) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (mCurTransaction != null) {
				// Allowing state loss lets the pager update after onSaveInstanceState; running
				// pending transactions at once gives the fragments their views before
				// isViewFromObject compares them.
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mActivity.getFragmentManager().executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}

		private FragmentTransaction transaction() {
			if (mCurTransaction == null) {
				mCurTransaction = mActivity.getFragmentManager().beginTransaction();
			}
			return mCurTransaction;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			mViewPager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onPageSelected(int position) {
			mActionBar.setSelectedNavigationItem(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
