/*
 * Shared helpers for the Robolectric tests. serve and serveJson start a DealsServer and point
 * HttpUrl's addresses at it, and await runs the main looper while worker threads fetch. shown
 * reads what a grid's adapter renders. startedOnFailure and assertBackAsksBeforeExit drive the
 * failure and exit paths. A test must serve before opening an activity, because activities read
 * HttpUrl when they fetch, and must stop the server afterwards.
 */
package com.alrorio.guangjieba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrorio.util.HttpUrl;

import example.deals.DealsServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app against the stand-in deals server of stubs/. */
final class Deals {

	/** Starts the stand-in server on a catalog file and points every URL of HttpUrl at it. */
	static DealsServer serve(String catalogFile) throws Exception {
		DealsServer server = new DealsServer(catalogFile);
		for (Field field : HttpUrl.class.getFields()) {
			String value = (String) field.get(null);
			if (value.startsWith("http://")) {
				URI uri = new URI(value);
				// The raw, still-encoded path and query are kept: path "/a" with query "c="
				// becomes server.url() + "/a?c=", and a null query adds no "?".
				field.set(null, server.url() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
			}
		}
		return server;
	}

	/** As serve, on a catalog the test writes (org.json takes 'single' quotes too). */
	static DealsServer serveJson(String json) throws Exception {
		Path file = Files.createTempFile("deals", ".json");
		Files.write(file, json.getBytes(StandardCharsets.UTF_8));
		// Removed when the JVM exits, so catalogs written by many tests do not pile up.
		file.toFile().deleteOnExit();
		return serve(file.toString());
	}

	/** Runs the main looper until done holds, for up to ten seconds. */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		// Each round idles the main looper first, running messages that worker threads posted,
		// such as a handler's fill-the-grid message; 500 rounds of 20 ms sleep give the limit.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		// Tests assert on this false; Launch ignores it.
		return false;
	}

	/** What each cell of the grid shows, its texts joined by spaces, or null before it has an adapter. */
	static List<String> shown(AdapterView<?> grid) {
		if (grid == null || grid.getAdapter() == null) {
			return null;
		}
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh cell each time, so the texts
			// come from the adapter, not from cells the grid laid out.
			cells.add(texts(grid.getAdapter().getView(i, null, grid)));
		}
		return cells;
	}

	private static String texts(View cell) {
		if (cell instanceof TextView) {
			return ((TextView) cell).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) cell).getChildCount(); i++) {
			// Child texts are joined by single spaces in child order, so a product cell gives "耳机
			// ￥9.9". A view that is neither a TextView nor a ViewGroup throws ClassCastException.
			text.append(i == 0 ? "" : " ").append(texts(((ViewGroup) cell).getChildAt(i)));
		}
		return text.toString();
	}

	/**
	 * Opens the activity, whose fetch fails, and runs it until it finishes; System.exit is refused
	 * here. Returns the screen it started.
	 */
	static Intent startedOnFailure(Class<? extends Activity> type) throws Exception {
		System.setSecurityManager(new SecurityManager() {
			// The empty checkPermission lets every other check pass, including the
			// setSecurityManager(null) in the finally block.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// Turns System.exit into an exception on the calling thread, so the test JVM keeps
				// running.
				throw new SecurityException("exit " + status);
			}
		});
		try {
			Activity activity = Robolectric.buildActivity(type).setup().get();
			// The activity must finish within the await limit after its failed fetch, or the test
			// fails here.
			assertTrue(await(activity::isFinishing));
			// Null if the activity finished without starting another screen.
			return shadowOf(activity).getNextStartedActivity();
		} finally {
			// Always removed, so later tests run without the exit guard.
			System.setSecurityManager(null);
		}
	}

	/** Back asks first: 取消 keeps the app, 确定 kills the process. */
	static void assertBackAsksBeforeExit(Activity activity) {
		// True means the activity consumed Back instead of passing it on.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出本程序吗？", shadowOf(dialog).getMessage().toString());
		// The negative button goes first: the dialog must close and the process stay alive,
		// checked before the positive button can kill it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second Back opens a new dialog, so it is fetched again, since the first one was
		// dismissed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
