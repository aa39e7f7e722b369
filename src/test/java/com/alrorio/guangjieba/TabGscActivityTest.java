/*
 * Drives TabGscActivity against a catalog with a category menu and two keyword lists. open waits
 * for the background fetches to fill the grids. The tests then tap tabs, grids and the search bar,
 * and check the next started activity, toasts, backgrounds and visibility. A server is started
 * before and stopped after every test; a test that needs another catalog stops it and serves its
 * own.
 */
package com.alrorio.guangjieba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import example.deals.DealsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabGscActivityTest {
	/**
	 * The seven category grids, in the order of the menu's categories in CATALOG; lists built over
	 * this array are compared by position.
	 */
	private static final int[] GRIDS = { R.id.nvrenjie, R.id.nanrenzhuang, R.id.meirongyuan, R.id.muyingfang,
			R.id.lingshidian, R.id.dianqicheng, R.id.jujiawu };
	/**
	 * Seven categories with {cid, title} items, plus 'keywords' as [today's rows, this week's
	 * rows] of [rank, keyword], the shape Source.getKeyWords0 and getKeyWords1 read.
	 */
	private static final String CATALOG = "{'menu': {'女人街': [{'cid': '2', 'title': '开衫'}, {'cid': '6', 'title': '女包'}],"
			+ " '男人装': [{'cid': '3', 'title': '短裤'}], '美容院': [{'cid': '8', 'title': '面膜'}],"
			+ " '母婴坊': [{'cid': '5', 'title': '奶瓶'}], '零食店': [{'cid': '9', 'title': '坚果'}],"
			+ " '电器城': [{'cid': '1', 'title': '充电宝'}], '居家屋': [{'cid': '4', 'title': '床品'}]},"
			+ " 'keywords': [[['1', '连衣裙'], ['2', '凉鞋']], [['1', 'T恤']]]}";
	/**
	 * Expected search URL: the first %s takes the already-encoded keyword and the second the
	 * device's ANDROID_ID.
	 */
	private static final String SEARCH = "http://cloud.yijia.com/searchtb/search.php?q=%s&app_id=APP_ID_PLACEHOLDER"
			+ "&app_oid=%s&app_version=1.0&app_channel=alrorio&sche=guangjieba";
	private DealsServer server;
	private TabGscActivity activity;

	@Before
	public void serve() throws Exception {
		server = Deals.serveJson(CATALOG);
	}

	@After
	public void stop() {
		server.stop();
	}

	private void open() throws Exception {
		activity = Robolectric.buildActivity(TabGscActivity.class).setup().get();
		// Waits for one category grid and both keyword grids, which come from separate fetches.
		assertTrue(Deals.await(() -> shown(R.id.nvrenjie) != null && shown(R.id.jinri) != null && shown(R.id.benzhou) != null));
	}

	/** The cells' text, or null before the grid has an adapter. */
	private List<String> shown(int grid) {
		return Deals.shown((GridView) activity.findViewById(grid));
	}

	private String search(String keyword) {
		// Takes the keyword already percent-encoded, so any difference in how the activity encodes
		// fails the comparison.
		return String.format(SEARCH, keyword,
				Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private Intent tap(int grid, int position) {
		((GridView) activity.findViewById(grid)).performItemClick(null, position, position);
		// A null view is accepted, and the position doubles as the id. getNextStartedActivity
		// removes the intent it returns, so each tap reads its own.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void openFillsTheCategoryAndKeywordGrids() throws Exception {
		open();
		assertEquals(Arrays.asList("开衫", "女包"), shown(R.id.nvrenjie));
		List<String> firsts = new ArrayList<String>();
		for (int grid : GRIDS) {
			firsts.add(shown(grid).get(0));
		}
		// Each grid's first cell follows the CATALOG order, so every category must land in its own
		// grid.
		assertEquals(Arrays.asList("开衫", "短裤", "面膜", "奶瓶", "坚果", "充电宝", "床品"), firsts);
		assertEquals(Arrays.asList("连衣裙", "凉鞋"), shown(R.id.jinri));
		assertEquals(Arrays.asList("T恤"), shown(R.id.benzhou));
		// The progress layout must be hidden once loading ends.
		assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());
	}

	@Test
	public void menuWithoutNvrenjieLeavesTheGridsEmptyAndToasts() throws Exception {
		server.stop();
		// With the first category renamed there is no '女人街' key; no grid may get an adapter, and
		// the network toast must show instead.
		server = Deals.serveJson(CATALOG.replace("女人街", "别的"));
		activity = Robolectric.buildActivity(TabGscActivity.class).setup().get();
		assertTrue(Deals.await(() -> "您的网络不给力哦~".equals(ShadowToast.getTextOfLatestToast())));
		for (int grid : GRIDS) {
			assertNull(shown(grid));
		}
		// The progress layout is hidden on this failure path too.
		assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());
	}

	@Test
	public void tabsAndSwipesMoveThePager() throws Exception {
		open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager_Sc);
		// A tab click moves the pager; the chosen tab shows its drawable ending in x, the other
		// its plain one.
		activity.findViewById(R.id.reci).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.recix, shadowOf(activity.findViewById(R.id.reci).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.remen, shadowOf(activity.findViewById(R.id.remen).getBackground()).getCreatedFromResId());
		// Setting the page directly must swap the backgrounds back, so they follow page changes,
		// not only clicks.
		pager.setCurrentItem(0);
		assertEquals(R.drawable.remenx, shadowOf(activity.findViewById(R.id.remen).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.reci, shadowOf(activity.findViewById(R.id.reci).getBackground()).getCreatedFromResId());
	}

	@Test
	public void searchOpensTheWebScreenOrAsksForText() throws Exception {
		open();
		activity.findViewById(R.id.gosearch).performClick();
		// With empty text the button only shows a toast, and no screen starts.
		assertEquals("您还没有输入搜索内容哦 ~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		((TextView) activity.findViewById(R.id.text)).setText("防晒 SPF50&PA");
		activity.findViewById(R.id.gosearch).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MytaobaoActivity.class.getName(), started.getComponent().getClassName());
		// The typed text must reach the URL encoded, a space as %20 and & as %26, so it cannot
		// break the query.
		assertEquals(search("%E9%98%B2%E6%99%92%20SPF50%26PA"), started.getStringExtra("url"));
	}

	@Test
	public void keywordsOpenTheirSearch() throws Exception {
		open();
		// Position 1 of today's grid is its second keyword; this week's grid has one keyword, at
		// position 0.
		assertEquals(search("%E5%87%89%E9%9E%8B"), tap(R.id.jinri, 1).getStringExtra("url"));
		assertEquals(search("T%E6%81%A4"), tap(R.id.benzhou, 0).getStringExtra("url"));
	}

	@Test
	public void categoryItemsOpenTheirDetail() throws Exception {
		open();
		Intent started = tap(R.id.nvrenjie, 1);
		assertEquals(ZhaoyizhaoDetailActivity.class.getName(), started.getComponent().getClassName());
		// The detail screen gets the tapped item's cid and title as extras.
		assertEquals("6", started.getStringExtra("cid"));
		assertEquals("女包", started.getStringExtra("title"));
		List<String> cids = new ArrayList<String>();
		for (int grid : GRIDS) {
			cids.add(tap(grid, 0).getStringExtra("cid"));
		}
		// Tapping each grid's first item gives its cid, in GRIDS order.
		assertEquals(Arrays.asList("2", "3", "8", "5", "9", "1", "4"), cids);
	}

	@Test
	public void searchTextTogglesTheKeyboardAndContentHidesTheSearchBar() throws Exception {
		open();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		TextView text = (TextView) activity.findViewById(R.id.text);
		text.performClick();
		// Clicks on the search text alternate between showing and hiding the soft keyboard.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		text.performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		text.requestFocus();
		// A click on the content takes focus from the search text and hides the gofind view.
		activity.findViewById(R.id.soushuocontent).performClick();
		assertFalse(text.isFocused());
		assertEquals(View.GONE, activity.findViewById(R.id.gofind).getVisibility());
	}

	@Test
	public void backAsksBeforeEndingTheProcess() throws Exception {
		open();
		Deals.assertBackAsksBeforeExit(activity);
	}

	@Test
	public void failedFetchOpensCannotConnectInsteadOfTheTab() throws Exception {
		server.stop();
		// A menu with no categories and no keywords must make the tab hand over to the offline
		// screen.
		server = Deals.serveJson("{'menu': {}}");
		Intent started = Deals.startedOnFailure(TabGscActivity.class);
		assertEquals(CannotConnectInternetActivity.class.getName(), started.getComponent().getClassName());
		// The flag must be 1; 0 is only the default read when the extra is absent.
		assertEquals(1, started.getIntExtra("flag", 0));
	}
}
