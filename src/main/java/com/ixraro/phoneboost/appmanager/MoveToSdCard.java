/*
 * Lists the apps that are on internal memory as tappable rows. On the button press it opens the
 * system app details screen for each tapped app, and the user does the move to the SD card from
 * there. Tapped rows are kept as list positions in mSelectedPositions. The row click listener, the
 * adapter's getView and moveSelectedApps all read that list. onStart reloads the list and clears
 * the selection, so onCreateView must have run first to set lv and mgr.
 */
package com.ixraro.phoneboost.appmanager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvera.wifitransfer.FileExplorerTabActivity;
import com.jalvera.wifitransfer.R;
import com.jalvera.wifitransfer.Storage;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class MoveToSdCard extends Fragment implements FileExplorerTabActivity.IBackPressedListener{
	ListView lv;
	Button btnDone;
	List<ModelAppInfo> lstAppInfo;
	AppInfoManager mgr;

	/**
	 * Positions in lstAppInfo of the tapped rows, in tap order. refresh replaces this list
	 * whenever the app list is reloaded, so positions always index into the current lstAppInfo.
	 */
	private List<Integer> mSelectedPositions;
	private Activity mActivity;
	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = getActivity();
		mRootView = inflater.inflate(R.layout.appmanager_inner, container, false);
		initView();
		mgr=new AppInfoManager();	

		// A tap toggles the row: the tapped view's text colour and checkbox icon change at once,
		// and getView draws the same state again when the row is recycled.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (mSelectedPositions.contains(position)) {
					setColorNImage(view, Color.BLACK, R.drawable.unchecked);
					// Integer.valueOf makes this call List.remove(Object): with [5] selected, the
					// int overload remove(5) would look for index 5 and throw.
					mSelectedPositions.remove(Integer.valueOf(position));
				} else {
					setColorNImage(view, Color.GRAY, R.drawable.checked);
					mSelectedPositions.add(position);
				}
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flurryBtnAppCount("MOVE_TO_SDCARD_BTN_CLICKED");
				moveSelectedApps();
			}
		});

		// Only the button label shows the missing card; the click listener set above stays in
		// place.
		if(!Storage.externalMemoryAvailable()){
			btnDone.setText("No Sd Card");
		}

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * One settings screen is started per selected package, in the order the rows were tapped. With
	 * nothing selected the user only gets a toast.
	 */
	private void moveSelectedApps(){
		if(mSelectedPositions.size()==0){
			Utility.showToast(mActivity, "select apps to move", true);
		}else{
			for(Integer i: mSelectedPositions){
				String pkg=lstAppInfo.get(i).getPackageName();
				moveMethod(pkg);
			}
		}

	}

	@Override
	public void onStart() {
		FlurryAgent.onStartSession(mActivity, "YOUR_FLURRY_API_KEY");
		super.onStart();
		// The list is reloaded on every start, so it reflects changes made in the settings screen
		// once the user comes back, and the old selection is cleared.
		refresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(mActivity);
	}

	public void flurryBtnAppCount(String tag){
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(tag);
	}

	private void refresh(){
		mSelectedPositions=new ArrayList<Integer>();
		lstAppInfo=mgr.getAppsOnInternalMemory(mActivity);
		// With an empty list the adapter set before goes too, so none of its rows stays.
		if (lstAppInfo.size() >0) {
			lv.setAdapter(new Adapter(mActivity, lstAppInfo));
		} else {
			lv.setAdapter(null);
		}
	}

	/**
	 * Builds the intent by platform level. From API 9 on, it uses the public app details settings
	 * action with a package: URI. Below that, the settings app's InstalledAppDetails activity is
	 * named directly and the package goes in an extra, keyed "pkg" on API 8 and
	 * "com.android.settings.ApplicationPkgName" earlier.
	 */
	public void moveMethod(String packageName) {

		Intent intent = new Intent();
		int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3 and above
			// using APIs of 2.3
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", packageName, null);
			intent.setData(uri);
		} else { // below 2.3
			final String appPackageName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg"
					: "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			intent.putExtra(appPackageName, packageName);

		}
		startActivity(intent);
	}

	public void initView() {
		lv=(ListView)mRootView.findViewById(R.id.lvUninstall);
		btnDone=(Button)mRootView.findViewById(R.id.btnDone);
		btnDone.setText("Move To SdCard");
	}

	class Adapter extends BaseAdapter{
		Context ctx;
		List<ModelAppInfo> data;

		public Adapter(Context c, List<ModelAppInfo> data){
			ctx=c;
			this.data=data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ListView reuses rows, so each call sets the check state again from
			// mSelectedPositions rather than keeping the look of the app the row showed before.
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.list_row, null);
			}
			TextView tvAppName=(TextView)view.findViewById(R.id.tvAppName);
			ImageView imgIcon=(ImageView)view.findViewById(R.id.imgIcon);

			ModelAppInfo item=data.get(position);
			imgIcon.setImageDrawable(item.getIcon());
			tvAppName.setText(item.getAppName());
			if (mSelectedPositions.contains(position)) {
				setColorNImage(view, Color.GRAY, R.drawable.checked);
			} else {
				setColorNImage(view, Color.BLACK, R.drawable.unchecked);
			}

			return view;
		}

	}

	public void setColorNImage(View v,int color,int drawable){
		ImageView imv=(ImageView)v.findViewById(R.id.imgChkBox);
		TextView tv=(TextView)v.findViewById(R.id.tvAppName);
		imv.setImageResource(drawable);
		tv.setTextColor(color);
	}

	@Override
	public boolean onBack() {
		return false;
	}




}
