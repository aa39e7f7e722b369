/*
 * Checks the screens outside the two tabs: the launcher set, the URLs the web screens load, and
 * the category detail's fetch with its success and failure paths. It also checks the offline
 * screen and the page lists PageDataUtil inflates. Every test builds its activity fresh through
 * Robolectric.
 */
package com.alrorio.guangjieba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alrorio.entity.ProductBean;
import com.alrorio.util.PageDataUtil;

import example.deals.DealsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Starts the screen with extras given as name, value pairs. */
	private static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// extras must alternate name and value; an odd count throws ArrayIndexOutOfBoundsException
		// at extras[i + 1].
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String loaded(Activity activity) {
		// The last URL handed to the web view's loadUrl, read through Robolectric's WebView
		// shadow.
		return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void bothTabsAreLaunchers() {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		Set<String> launchers = new HashSet<String>();
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
			launchers.add(info.activityInfo.name);
		}
		// Exactly these two activities may answer a launcher MAIN intent; an extra or a missing
		// one fails.
		assertEquals(new HashSet<String>(Arrays.asList(TabJkjActivity.class.getName(), TabGscActivity.class.getName())), launchers);
	}

	@Test
	public void webScreenLoadsTheGivenUrl() {
		// The URL must pass through unchanged, non-ASCII query text included.
		assertEquals("http://cloud.yijia.com/searchtb/search.php?q=T恤",
				loaded(start(MytaobaoActivity.class, "url", "http://cloud.yijia.com/searchtb/search.php?q=T恤")));
	}

	@Test
	public void goodsDetailLoadsTheItemPage() {
		assertEquals("http://item.taobao.com/item.htm?id=42", loaded(start(GoodsDetailActivity.class, "id", "42")));
	}

	@Test
	public void categoryDetailShowsTheGoodsOfItsCidOrToasts() throws Exception {
		// Both rows sit under 'czg'; for cid "2" the screen must receive only the row with id
		// "22".
		DealsServer server = Deals.serveJson("{'czg': [{'id': '21', 'title': '充电宝', 'price': '19.9', 'cid': '1'},"
				+ " {'id': '22', 'title': '开衫', 'price': '19.9', 'cid': '2'}]}");
		ZhaoyizhaoDetailActivity activity = start(ZhaoyizhaoDetailActivity.class, "cid", "2", "title", "开衫");
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals("开衫", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// The fetch runs on a worker thread, so the grid gets its adapter only when await runs the
		// handler's message.
		assertTrue(Deals.await(() -> grid.getAdapter() != null));
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("22", ((ProductBean) grid.getAdapter().getItem(0)).getId());
		server.stop();
		// An empty catalog makes the same fetch fail, which must end in the network toast instead
		// of a grid.
		server = Deals.serveJson("{}");
		start(ZhaoyizhaoDetailActivity.class, "cid", "2", "title", "开衫");
		assertTrue(Deals.await(() -> "您的网络不给力哦~".equals(ShadowToast.getTextOfLatestToast())));
		server.stop();
	}

	@Test
	public void cannotConnectSaysSo() {
		Activity activity = start(CannotConnectInternetActivity.class);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child under android.R.id.content must be a TextView with the cannot_connect
		// string.
		assertEquals(activity.getString(R.string.cannot_connect), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void pageListsInflateFreshPages() {
		Context context = RuntimeEnvironment.getApplication();
		List<View> pages = PageDataUtil.getPageList(context);
		assertNotNull(pages.get(0).findViewById(R.id.jkjby_gridview));
		assertNotNull(pages.get(1).findViewById(R.id.czg_gridview));
		// A second call must inflate new views, not return the same page objects.
		assertNotSame(pages.get(0), PageDataUtil.getPageList(context).get(0));
		pages = PageDataUtil.getPageListGyg(context);
		assertNotNull(pages.get(0).findViewById(R.id.nvrenjie));
		assertNotNull(pages.get(1).findViewById(R.id.jinri));
		assertEquals(3, PageDataUtil.getPageListZyz(context).size());
	}
}
