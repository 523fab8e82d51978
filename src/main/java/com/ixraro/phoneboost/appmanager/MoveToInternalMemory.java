/*
 * Fragment that lists non-system apps outside internal storage, taken from
 * AppInfoManager.getAppsOnSdCard, and lets the user tap rows to select them. The button opens the
 * system app-details screen for each selected package. Selection is kept as positions in
 * mSelectedPositions, which index lstAppInfo; refresh replaces both together on every onResume, so
 * positions never outlive their list. onCreateView must run first, since it sets up the views and
 * mgr that refresh uses. Analytics sessions open in onStart and close in onStop.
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

public class MoveToInternalMemory extends Fragment implements FileExplorerTabActivity.IBackPressedListener{

	private Activity mActivity;

	private View mRootView;
	Button btnDone;
	ListView lv;
	TextView tvEmpty;
	List<ModelAppInfo> lstAppInfo;
	AppInfoManager mgr;
	/**
	 * Positions into lstAppInfo of the checked rows, in tap order and without duplicates, since a
	 * tap on a selected row removes it instead of adding it again.
	 */
	private List<Integer> mSelectedPositions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.appmanager_inner, container,
				false);
		mActivity = getActivity();
		initView();
		// With no external storage detected the empty message replaces the list, but the listeners
		// and manager are still set up and refresh still runs in onResume.
		if(!Storage.externalMemoryAvailable()){
			Utility.showToast(mActivity, "No sdcard.", true);
			tvEmpty.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}
		mgr = new AppInfoManager();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// remove is given Integer.valueOf so the element equal to position is removed, not
				// the element at that index: with selections [1, 4], tapping row 1 removes the
				// value 1, whereas remove(1) would drop 4.
				if (mSelectedPositions.contains(position)) {
					setColorNImage(view, Color.BLACK, R.drawable.unchecked);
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
				flurryBtnAppCount("MOVE_TO_PHONE_BTN_CLICKED");
				
				moveSelectedApps();
			}
		});

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	
	@Override
	public void onStart() {
		
		FlurryAgent.onStartSession(mActivity, "YOUR_FLURRY_API_KEY");
		super.onStart();
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(mActivity);
		
	}
	
	public void flurryBtnAppCount( String tag) {
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(tag);
	}
	
	/**
	 * Reloading the list and clearing the selection together keeps old positions from pointing at
	 * different apps in the new list.
	 */
	private void refresh() {
		mSelectedPositions = new ArrayList<Integer>();
		lstAppInfo = mgr.getAppsOnSdCard(mActivity);
		if(lstAppInfo.size() > 0){
			lv.setAdapter(new Adapter(mActivity, lstAppInfo));
		}else{
			// When no app is found the earlier adapter is dropped, so none of its rows stays.
			lv.setAdapter(null);
			Utility.showToast(mActivity, "No app on sd card", true);
		}
	}
	
	/**
	 * Starts one settings activity per selected app, in tap order; the selection is not cleared
	 * here but by refresh when the fragment resumes.
	 */
	private void moveSelectedApps() {
		if (mSelectedPositions.size() == 0) {
			Utility.showToast(mActivity, "select apps to move", true);
		} else {
			for (Integer i : mSelectedPositions) {
				String pkg = lstAppInfo.get(i).getPackageName();
				moveMethod(pkg);				
			}
		}
	}
	
	 /**
	  * From API 9 this uses the public application-details settings action with a package URI;
	  * below that it targets the Settings InstalledAppDetails component, whose extra key is pkg on
	  * API 8 and com.android.settings.ApplicationPkgName on older levels.
	  */
	 public void moveMethod(String packageName){
	    Intent intent = new Intent();
	    int apiLevel = android.os.Build.VERSION.SDK_INT;
	    if (apiLevel>=Build.VERSION_CODES.GINGERBREAD) { //2.3 and above
	        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
	        Uri uri = Uri.fromParts("package", packageName, null);
	        intent.setData(uri);
	    } else { // below 2.3
	        final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
	        intent.putExtra(appPkgName, packageName);
	    }
	    startActivity(intent);


	    }
	

	public void initView() {
		lv = (ListView) mRootView.findViewById(R.id.lvUninstall);
		btnDone = (Button) mRootView.findViewById(R.id.btnDone);
		tvEmpty=(TextView) mRootView.findViewById(R.id.tvEmpty);
		btnDone.setText("Move To Phone");

	}

	/**
	 * Binds each ModelAppInfo to a list_row view; checked state is read from mSelectedPositions
	 * rather than stored in the views.
	 */
	class Adapter extends BaseAdapter {
		Context ctx;
		List<ModelAppInfo> data;

		public Adapter(Context c, List<ModelAppInfo> data) {
			this.ctx = c;
			this.data = data;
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
			View view = convertView;
			// Rows are recycled, so a reused view may still show another app's checkbox; the
			// selection state below is re-applied on every bind for that reason.
			if (view == null) {
				LayoutInflater inflator = (LayoutInflater) mActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflator.inflate(R.layout.list_row, null);

			}
			TextView tvAppName = (TextView) view
					.findViewById(R.id.tvAppName);
			ImageView imgIcon = (ImageView) view
					.findViewById(R.id.imgIcon);
			ModelAppInfo item = data.get(position);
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

	/**
	 * Shared by the click handler and getView so a selected row always shows gray text with the
	 * checked image and an unselected one black text with the unchecked image.
	 */
	public void setColorNImage(View v, int color, int drawable) {
		ImageView imv = (ImageView) v.findViewById(R.id.imgChkBox);
		TextView tv = (TextView) v.findViewById(R.id.tvAppName);
		imv.setImageResource(drawable);
		tv.setTextColor(color);
	}


	@Override
	public boolean onBack() {
		return false;
		
	}
}
