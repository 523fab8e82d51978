/*
 * Plain mutable record for one listed app, filled field by field through setters with no checks,
 * so each field stays null or 0 until it is set.
 */
package com.ixraro.phoneboost.appmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One installed app as AppInfoManager finds it. location is INTERNAL, EXTERNAL or 0 when the
 * path tells neither.
 */
public class ModelAppInfo {
	/**
	 * Distinct non-zero codes, so the int default 0 stays free to mean neither.
	 */
	public static final int INTERNAL = 1;
	public static final int EXTERNAL = 2;

	private Drawable icon;
	private String packageName;
	private String appName;
	private String path;
	private int location;
	private Context context;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
