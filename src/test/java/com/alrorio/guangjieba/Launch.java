/*
 * For each activity the manifest marks as a launcher, builds it with its own MAIN intent. It waits
 * until every AdapterView on the screen has an adapter, then prints each grid's cells and draws
 * the decor view into a bitmap. One server from Deals.serve is shared by all screens and stopped
 * after the last one.
 */
package com.alrorio.guangjieba;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import example.deals.DealsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in deals server, opening each
 * launcher activity of the manifest. Prints what each grid shows and saves target/screens/NAME.png.
 * mvn -q test -Dtest=Launch [-Dcatalog=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The catalog file is stubs/deals.json unless -Dcatalog names another.
		DealsServer server = Deals.serve(System.getProperty("catalog", "stubs/deals.json"));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		File screens = new File("target/screens");
		// Created first so the PNG writes below have a directory.
		screens.mkdirs();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			// Each screen gets a copy of the MAIN intent aimed at its class, as a launcher tap
			// would send.
			Activity activity = Robolectric.buildActivity(type, new Intent(main).setClassName(info.activityInfo.packageName,
					info.activityInfo.name)).setup().get();
			View screen = activity.getWindow().getDecorView();
			List<AdapterView<?>> grids = new ArrayList<AdapterView<?>>();
			// Grids are collected again each round because views may appear while the screen
			// loads. The result is ignored, so a screen with no AdapterView, or one whose fetch
			// never ends, is still printed and drawn after the wait.
			Deals.await(() -> {
				grids.clear();
				collect(screen, grids);
				return !grids.isEmpty() && grids.stream().allMatch(grid -> grid.getAdapter() != null);
			});
			System.out.println(type.getSimpleName());
			for (AdapterView<?> grid : grids) {
				List<String> cells = Deals.shown(grid);
				// One line per grid, such as "  czg_gridview: 充电宝 ￥19.9 | 开衫 ￥19.9"; an empty or
				// adapter-less grid prints only its name and colon.
				System.out.println("  " + activity.getResources().getResourceEntryName(grid.getId()) + ":"
						+ (cells == null || cells.isEmpty() ? "" : " " + String.join(" | ", cells)));
			}
			// NATIVE graphics mode makes this draw render real pixels, at the decor view's
			// laid-out size.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(new File(screens, type.getSimpleName() + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		server.stop();
	}

	private static void collect(View view, List<AdapterView<?>> grids) {
		if (view instanceof AdapterView) {
			// Recursion stops at an AdapterView, so views inside a grid are not searched.
			grids.add((AdapterView<?>) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), grids);
			}
		}
	}
}
