/*
 * Static helpers for conditional logging and toasts, unit conversion by whole-number division, and
 * a screen width test for showing ads.
 */
package com.ixraro.phoneboost.appmanager;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Utility {
	
	public static void setDebug(String tag,String msg,boolean isdebug){
		if(isdebug) Log.d(tag, msg);
	}
	
	public static void showToast(Context c,String msg,boolean isvisible){
		if(isvisible) Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Integer division truncates: 1,572,864 bytes gives 1, not 1.5.
	 */
	public static long convertBytesToMb(long data){
		return data/(1024*1024);
	}
	public static long convertKbToMb(long data){
		return data/1024;
	}
	
	/**
	 * True when the display is at least 320 pixels wide, e.g. 320 gives true and 319 gives false.
	 */
	public static boolean isShowAd(Context c){
		int screen_width=c.getResources().getDisplayMetrics().widthPixels;
		boolean r= screen_width>=320;
		
		Log.d("ad", "screen_width is:"+screen_width+"is ad show:"+r);
		return r;
	}
	
}
