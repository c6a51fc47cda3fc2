// Stand-in for the maker's helper library com.applica2v2: screen size in pixels.
package com.applica2v2;

import android.content.Context;

public class Pantalla {

	public static int getHeightScreen(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWidthScreen(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
