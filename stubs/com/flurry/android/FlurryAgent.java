/*
 * Ignores apiKey and context; its static counts and event list are never reset.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flurry analytics SDK, whose served versions lack onStartSession(Context,
 * String) and onPageView(). Nothing is sent anywhere: it keeps what it is told (open sessions,
 * page views, events) and logs it under the tag "FlurryAgent".
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static int openSessions;
	private static int pageViews;
	private static final List<String> events = new ArrayList<String>();

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		openSessions++;
		Log.i(TAG, "session started, open sessions: " + openSessions);
	}

	public static synchronized void onEndSession(Context context) {
		openSessions--;
		Log.i(TAG, "session ended, open sessions: " + openSessions);
	}

	public static synchronized void onPageView() {
		pageViews++;
		Log.i(TAG, "page views: " + pageViews);
	}

	public static synchronized void logEvent(String eventId) {
		events.add(eventId);
		Log.i(TAG, "event: " + eventId + ", events so far: " + events);
	}
}
