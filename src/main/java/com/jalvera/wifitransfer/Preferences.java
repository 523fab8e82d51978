/*
 * Keeps app settings and counters in one private SharedPreferences file, opened once in the
 * constructor and shared by every accessor. Each getter reads a single key and returns a fixed
 * default while that key is absent. Each setter opens its own editor and commits at once, so a
 * later getter sees the new value.
 */
package com.jalvera.wifitransfer;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

	/**
	 * Name of the preferences file that every key below lives in.
	 */
	String MASTER_NAME = "mysticmatrix_master";

	String RATE_THIS_APP_PREF = "rateThisAppPref";
	String RATE_THIS_APP_COUNT = "rateThisAppCount";
	/**
	 * These strings are the stored key names, not the field names; changing one leaves older saved
	 * values under the old key, and the getter then returns its default.
	 */
	String NoOfMirror = "speedcont";
	String Chose_Background = "chose_back_str";
	String ThemeValue = "densitycont";
	String JpegCompression = "countThisAppPref";
	String REVIW_THIS_APP_PREF = "vibrateThisAppPref";
	String fingerButton = "toast activity";
	String ImagePath = "imagepath";
	String ImageFormet = "imageformet";
	String _removeAdds = "isAddRemove";
	String CountNumber = "countnumber";

	SharedPreferences mysticMatrixPref;

	public Preferences(Context ctx) {
		mysticMatrixPref = ctx.getSharedPreferences(MASTER_NAME,
				Context.MODE_PRIVATE);
	}

	public int getNoOfMirror() {
		// Returns 2 until setNoOfMirror has stored a value.
		return mysticMatrixPref.getInt(NoOfMirror, 2);
	}

	public void setNoOfMirror(int mirror_controler) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(NoOfMirror, mirror_controler);
		// commit writes synchronously on the calling thread rather than scheduling the write the
		// way apply does.
		prefEditor.commit();
	}

	public int getTheme_value() {
		return mysticMatrixPref.getInt(ThemeValue, 0);
	}

	public void setTheme_value(int theme) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(ThemeValue, theme);
		prefEditor.commit();
	}

	public int getJpegCompression_value() {
		// Returns 40 when no value has been saved.
		return mysticMatrixPref.getInt(JpegCompression, 40);
	}

	public void setJpegCompression_value(int compression) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(JpegCompression, compression);
		prefEditor.commit();
	}

	public void setSavePath(String path) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putString(ImagePath, path);
		prefEditor.commit();
	}

	public int getSaveFormet() {
		return mysticMatrixPref.getInt(ImageFormet, 0);
	}

	public void setSaveFormet(int format) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(ImageFormet, format);
		prefEditor.commit();
	}

	void setadEnable(boolean b) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putBoolean(_removeAdds, b);
		prefEditor.commit();
	}

	boolean getaddEnable() {
		// Defaults to true, so a fresh install reads this flag as set until setadEnable(false) is
		// called.
		return mysticMatrixPref.getBoolean(_removeAdds, true);
	}

	public int getAppCount() {
		return mysticMatrixPref.getInt(CountNumber, 0);
	}

	public void setAppCount() {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		// Increments from the stored value: with nothing saved, the first call stores 0 + 1 = 1,
		// the next 2.
		prefEditor.putInt(CountNumber, getAppCount() + 1);
		prefEditor.commit();
	}

	void setRateThisAppPref(boolean val) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putBoolean(RATE_THIS_APP_PREF, val);
		prefEditor.commit();
	}

	boolean getRateThisAppPref() {
		// Stays false until setRateThisAppPref(true) is committed.
		return mysticMatrixPref.getBoolean(RATE_THIS_APP_PREF, false);
	}

	void setRateAppCount(int count) {
		SharedPreferences.Editor prefEditor = mysticMatrixPref.edit();
		prefEditor.putInt(RATE_THIS_APP_COUNT, count);
		prefEditor.commit();
	}

	int getRateThisAppCount() {
		// Unlike setAppCount, this count changes only through setRateAppCount with an explicit
		// value.
		return mysticMatrixPref.getInt(RATE_THIS_APP_COUNT, 0);
	}
}
