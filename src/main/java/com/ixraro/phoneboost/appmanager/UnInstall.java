/*
 * Lists all installed apps as tappable rows and, when the button is pressed, asks the system
 * uninstaller to remove each tapped app, one confirmation screen per app. Selections are list
 * positions in mSelectedPositions, shared by the row click listener, the adapter and
 * unInstallSelectedApps. onResume rebuilds both the list and the selection, so the rows are
 * reloaded after the uninstaller screens close and old positions are dropped.
 */
package com.ixraro.phoneboost.appmanager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class UnInstall extends Fragment implements FileExplorerTabActivity.IBackPressedListener {
	ListView lv;
	Button btnDone;
	List<ModelAppInfo> lstAppInfo;
	AppInfoManager mgr;

	/**
	 * Positions in lstAppInfo of the tapped rows; they only make sense together with the list
	 * loaded by the same refresh call.
	 */
	private List<Integer> mSelectedPositions;
	private Activity mActivity;
	private View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated before initView, which looks up the list and the button inside
		// mRootView.
		mRootView = inflater.inflate(R.layout.appmanager_inner, container, false);
		mActivity = getActivity();
		initView();
		mgr = new AppInfoManager();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (mSelectedPositions.contains(position)) {
					setColorNImage(view, Color.BLACK, R.drawable.unchecked);
					// Integer.valueOf picks remove(Object), so the position value is removed
					// rather than the entry at that index.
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
				flurryBtnAppCount("UNINSTALL_BTN_CLICKED");
				unInstallSelectedApps();
			}
		});

		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume also covers the return from the uninstall dialogs, and it
		// clears any earlier selection.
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

	public void flurryBtnAppCount(String tag){
		FlurryAgent.onPageView();
		FlurryAgent.logEvent(tag);
	}

	private void refresh(){
		mSelectedPositions=new ArrayList<Integer>();
		lstAppInfo=mgr.getAllAppInfo(mActivity);
		// With an empty list the previous adapter and its rows go too.
		if (lstAppInfo.size() > 0) {
			lv.setAdapter(new Adapter(mActivity, lstAppInfo));
		} else {
			lv.setAdapter(null);
		}
	}

	public void setColorNImage(View v,int color,int drawable){
		ImageView imv=(ImageView)v.findViewById(R.id.imgChkBox);
		TextView tv=(TextView)v.findViewById(R.id.tvAppName);
		imv.setImageResource(drawable);
		tv.setTextColor(color);
	}

	public void initView() {
		lv=(ListView)mRootView.findViewById(R.id.lvUninstall);
		btnDone=(Button)mRootView.findViewById(R.id.btnDone);
		btnDone.setText("UnInstall");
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
			// The ListView reuses rows, so the checked look is set on each call from
			// mSelectedPositions instead of being left from the app shown before.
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

	/**
	 * With nothing selected only a toast is shown. Otherwise one ACTION_DELETE intent is started
	 * per position, in tap order.
	 */
	private void unInstallSelectedApps(){
		if(mSelectedPositions.size()==0){
			Utility.showToast(mActivity, "select apps to uninstall", true);
		}else{
			for(Integer i: mSelectedPositions){
				unInstallApp(lstAppInfo.get(i).getPackageName());
			}
		}

	}

	void unInstallApp(String pkgName) {

		// ACTION_DELETE reads this package: scheme URI to know which app to remove, e.g.
		// package:com.example.app.
		Uri packageUri = Uri.parse("package:" + pkgName);
		Intent uninst = new Intent(Intent.ACTION_DELETE, packageUri);
		startActivity(uninst);
	}

	@Override
	public boolean onBack() {
		return false;
	}


}
