/*
 * Keeps a few values in the private shared preferences file "app_prefs": a last memory figure and
 * the times of the last memory and cache actions. Helpers give the milliseconds that have passed
 * since each stored time.
 */
package com.ixraro.phoneboost.appmanager;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
	SharedPreferences prefs;
	Context ctx;
	public Preference(Context ctx){
		this.ctx=ctx;
		prefs=ctx.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public void setLastConsumedMemory(long lastmemory){
		prefs.edit().putLong("lastmemory", lastmemory).commit();
	}

	public int getLastMemory(){
		return (int) prefs.getLong("lastmemory", 0);
	}

	public void setLastTimeMemory(long b){
		// Zero stores 0; any other value stores the current time instead of the value passed.
		b=b==0?0:System.currentTimeMillis();
		prefs.edit().putLong("lasttimememory", b).commit();
	}

	public long getLastTimeMemory(){
		return prefs.getLong("lasttimememory", 0);
	}

	public long getDifferenceTimeMemory(){
		// With no time stored, the default of 0 makes this the full current epoch time in
		// milliseconds.
		return System.currentTimeMillis()-getLastTimeMemory();
	}

	public void setLastTimeCache(){
		prefs.edit().putLong("lasttimecache", System.currentTimeMillis()).commit();
	}

	public long getLastTimeCache(){
		return prefs.getLong("lasttimecache", 0);
	}

	public long getDifferenceTimeCache(){
		return System.currentTimeMillis()-getLastTimeCache();
	}
}
