/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry here serves. It sends
 * nothing; it only counts the session calls so the pairing can be seen.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static int resumed, paused;

	/**
	 * Umeng tracks sessions for the given context; this stub ignores the context.
	 */
	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		paused++;
	}
}
