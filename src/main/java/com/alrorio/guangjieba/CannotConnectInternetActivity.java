/*
 * Only sets the cannot_connect layout; it reads no extras, so the "flag" value changes nothing on
 * this screen.
 */
package com.alrorio.guangjieba;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells the user that the network can't be reached; the tabs open it with the extra "flag" 1
 * when a fetch fails.
 */
public class CannotConnectInternetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cannot_connect);
	}
}
