/*
 * Drives TabJkjActivity, whose two pages list the 'jkj' and 'czg' goods. open waits for both
 * grids. The tests then use the header tabs, the slide menu's category buttons and product taps,
 * and check the analytics counters and the network check. The catalog rows carry a cid, so the
 * rows that come back show which category was loaded.
 */
package com.alrorio.guangjieba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alrorio.util.MyViewpager;
import com.alrorio.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import example.deals.DealsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabJkjActivityTest {
	/**
	 * Each list has one row with cid "1" and one with cid "2", so filtering by a category leaves
	 * one row per page.
	 */
	private static final String CATALOG = "{'jkj': [{'id': '11', 'title': '耳机', 'price': '9.9', 'cid': '1'},"
			+ " {'id': '12', 'title': '裙子', 'price': '9.9', 'cid': '2'}],"
			+ " 'czg': [{'id': '21', 'title': '充电宝', 'price': '19.9', 'cid': '1'},"
			+ " {'id': '22', 'title': '开衫', 'price': '19.9', 'cid': '2'}]}";
	private DealsServer server;
	/**
	 * Kept so a test can drive pause and resume after setup.
	 */
	private ActivityController<TabJkjActivity> controller;
	private TabJkjActivity activity;

	@Before
	public void serve() throws Exception {
		server = Deals.serveJson(CATALOG);
	}

	@After
	public void stop() {
		server.stop();
	}

	private void open() throws Exception {
		controller = Robolectric.buildActivity(TabJkjActivity.class).setup();
		activity = controller.get();
		// The pages fetch separately; shown stays null for a grid until its own adapter arrives.
		assertTrue(Deals.await(() -> shown(R.id.jkjby_gridview) != null && shown(R.id.czg_gridview) != null));
	}

	/** What the grid's cells show, title and price, or null before it has an adapter. */
	private List<String> shown(int grid) {
		return Deals.shown((GridView) activity.findViewById(grid));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void openFillsBothGridsAndHidesTheProgressBars() throws Exception {
		open();
		// Cells read title, then price, joined by a space, from the product_item layout.
		assertEquals(Arrays.asList("耳机 ￥9.9", "裙子 ￥9.9"), shown(R.id.jkjby_gridview));
		assertEquals(Arrays.asList("充电宝 ￥19.9", "开衫 ￥19.9"), shown(R.id.czg_gridview));
		// main_layout0 and main_layout1 are the two pages' progress views and must be hidden after
		// loading.
		assertEquals(View.GONE, activity.findViewById(R.id.main_layout0).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.main_layout1).getVisibility());
	}

	@Test
	public void headerTabsAndSwipesMoveThePagerAndTheHeader() throws Exception {
		open();
		MyViewpager pager = (MyViewpager) activity.findViewById(R.id.vPager_Sc);
		TextView header = (TextView) activity.findViewById(R.id.text);
		click(R.id.czg);
		assertEquals(1, pager.getCurrentItem());
		// The header follows the page: "超值购" on page 1, "9.9包邮" on page 0.
		assertEquals("超值购", header.getText().toString());
		assertEquals(R.drawable.czgx, shadowOf(activity.findViewById(R.id.czg).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.jkjby, shadowOf(activity.findViewById(R.id.jkjby).getBackground()).getCreatedFromResId());
		// Moving the pager directly must update the header and backgrounds too, so they track page
		// changes, not only tab clicks.
		pager.setCurrentItem(0);
		assertEquals("9.9包邮", header.getText().toString());
		assertEquals(R.drawable.jkjbyx, shadowOf(activity.findViewById(R.id.jkjby).getBackground()).getCreatedFromResId());
		pager.setCurrentItem(1);
		assertEquals("超值购", header.getText().toString());
	}

	@Test
	public void leftButtonOpensAndClosesTheMenu() throws Exception {
		open();
		// Child 0 of the SlideHolder is the menu that SlideHolder.toggle shows and hides.
		View menu = ((ViewGroup) activity.findViewById(R.id.slideHolder)).getChildAt(0);
		assertEquals(View.GONE, menu.getVisibility());
		click(R.id.left);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(R.id.left);
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void categoryClosesTheMenuAndReloadsOnlyTheShownPage() throws Exception {
		open();
		View menu = ((ViewGroup) activity.findViewById(R.id.slideHolder)).getChildAt(0);
		click(R.id.left);
		// Choosing a category closes the menu, shows page 0's progress view and reloads that page;
		// the expected cell is its cid "2" row.
		click(R.id.nz);
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_layout0).getVisibility());
		assertTrue(Deals.await(() -> Arrays.asList("裙子 ￥9.9").equals(shown(R.id.jkjby_gridview))));
		assertEquals(View.GONE, activity.findViewById(R.id.main_layout0).getVisibility());

		click(R.id.czg);
		click(R.id.left);
		click(R.id.shuma);
		// On page 1, shuma reloads the czg grid to its cid "1" row, while page 0 keeps its
		// filtered list.
		assertTrue(Deals.await(() -> Arrays.asList("充电宝 ￥19.9").equals(shown(R.id.czg_gridview))));
		assertEquals(Arrays.asList("裙子 ￥9.9"), shown(R.id.jkjby_gridview));
		click(R.id.left);
		click(R.id.quanbu);
		// quanbu reloads the shown page with every row, two here.
		assertTrue(Deals.await(() -> shown(R.id.czg_gridview).size() == 2));
	}

	@Test
	public void tappingAProductOpensItsGoodsDetail() throws Exception {
		open();
		GridView grid = (GridView) activity.findViewById(R.id.czg_gridview);
		// Position 1 of the czg grid is the row with id "22", which must become the detail
		// screen's "id" extra.
		grid.performItemClick(null, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("22", started.getStringExtra("id"));
	}

	@Test
	public void backAsksBeforeEndingTheProcess() throws Exception {
		open();
		Deals.assertBackAsksBeforeExit(activity);
	}

	@Test
	public void failedFetchOpensCannotConnectInsteadOfTheTab() throws Exception {
		server.stop();
		// A catalog with an empty 'jkj' list and no 'czg' must end in the offline screen with flag
		// 1.
		server = Deals.serveJson("{'jkj': []}");
		Intent started = Deals.startedOnFailure(TabJkjActivity.class);
		assertEquals(CannotConnectInternetActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("flag", 0));
	}

	@Test
	public void analyticsSessionFollowsResumeAndPause() throws Exception {
		open();
		// The counters are read first, so only the change from this pause and resume is checked.
		int resumed = MobclickAgent.resumed, paused = MobclickAgent.paused;
		controller.pause();
		assertEquals(paused + 1, MobclickAgent.paused);
		controller.resume();
		assertEquals(resumed + 1, MobclickAgent.resumed);
	}

	@Test
	public void onlyWifiOrMobileLoads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's default active network here is mobile, hence 2.
		assertEquals(2, NetworkUtils.getNetworkState(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, NetworkUtils.getNetworkState(context));
		// A wifi network in the disconnected state counts as none.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(0, NetworkUtils.getNetworkState(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, NetworkUtils.getNetworkState(context));

		activity = Robolectric.buildActivity(TabJkjActivity.class).setup().get();
		// With no network the activity must not fill the grids. The sleep and one await round give
		// any fetch that started time to post to the main thread, and both grids must still have
		// no adapter.
		Thread.sleep(300);
		Deals.await(() -> true);
		assertNull(shown(R.id.jkjby_gridview));
		assertNull(shown(R.id.czg_gridview));
	}
}
