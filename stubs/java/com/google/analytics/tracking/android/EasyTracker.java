// Stand-in for the analytics library's EasyTracker: a singleton whose start/stop calls record nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static EasyTracker instancia;

	public static EasyTracker getInstance(Context ctx) {
		if (instancia == null)
			instancia = new EasyTracker();
		return instancia;
	}

	public void activityStart(Activity a) {
	}

	public void activityStop(Activity a) {
	}
}
