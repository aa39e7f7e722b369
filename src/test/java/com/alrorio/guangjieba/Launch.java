package com.alrorio.guangjieba;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
		DealsServer server = Deals.serve(System.getProperty("catalog", "stubs/deals.json"));
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		File screens = new File("target/screens");
		screens.mkdirs();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, new Intent(main).setClassName(info.activityInfo.packageName,
					info.activityInfo.name)).setup().get();
			View screen = activity.getWindow().getDecorView();
			List<AdapterView<?>> grids = new ArrayList<AdapterView<?>>();
			Deals.await(() -> {
				grids.clear();
				collect(screen, grids);
				return !grids.isEmpty() && grids.stream().allMatch(grid -> grid.getAdapter() != null);
			});
			System.out.println(type.getSimpleName());
			for (AdapterView<?> grid : grids) {
				StringBuilder line = new StringBuilder("  " + activity.getResources().getResourceEntryName(grid.getId()) + ":");
				for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
					line.append(i == 0 ? " " : " | ").append(texts(grid.getAdapter().getView(i, null, grid)));
				}
				System.out.println(line);
			}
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
			grids.add((AdapterView<?>) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), grids);
			}
		}
	}

	private static String texts(View cell) {
		if (cell instanceof TextView) {
			return ((TextView) cell).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) cell).getChildCount(); i++) {
			text.append(i == 0 ? "" : " ").append(texts(((ViewGroup) cell).getChildAt(i)));
		}
		return text.toString();
	}
}
