/*
 * Classifies the active network for callers deciding whether to load. A network that exists but is
 * not connected, such as a disconnected wifi network, returns 0.
 */
package com.alrorio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * The active network: 0 none (or not connected), 1 wifi, 2 mobile; any other type counts as 0.
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any type other than wifi and mobile, such as ethernet, falls to default and counts as
		// none.
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return 1;
		case ConnectivityManager.TYPE_MOBILE:
			return 2;
		default:
			return 0;
		}
	}
}
