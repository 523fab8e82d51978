/*
 * Fragment that inflates the app-manager list layout, binds its list and button, labels the button
 * UnInstall and creates an AppInfoManager, but loads no data into the list.
 */
package com.jalvera.wifitransfer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixraro.phoneboost.appmanager.AppInfoManager;

public class fragmentTest extends Fragment  implements FileExplorerTabActivity.IBackPressedListener{

	private static final int DEFAULT_OFFSCREEN_PAGES = 2;
	private static final String INSTANCESTATE_TAB = "tab";

	private Activity mActivity;

	ViewPager mViewPager;
	FileExplorerTabActivity.TabsAdapter mTabsAdapter;

	private View mRootView;
	Button btnDone;
	ListView lv;
	AppInfoManager mgr;
	ActionMode mActionMode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.appmanager_inner, container,
				false);
		mActivity = getActivity();
		initView();
		mgr = new AppInfoManager();
		return mRootView;
	}

	/**
	 * Must run after mRootView is inflated, because every lookup searches inside it.
	 */
	public void initView() {
		lv = (ListView) mRootView.findViewById(R.id.lvUninstall);
		btnDone = (Button) mRootView.findViewById(R.id.btnDone);
		btnDone.setText("UnInstall");

	}

	@Override
	public boolean onBack() {
		return false;
		
	}
	
}
