/*
 * Shows a two-page pager screen: page 0 has seven category grids filled from one download, and
 * page 1 has two keyword grids filled from two more downloads. onCreate finds the views, builds
 * the pages and grabs their grids, starts three worker threads, then wires the listeners. Each
 * thread posts its result to mHandler on the main thread, which attaches adapters to the grids.
 * Any failure goes to handlerError, which opens the offline screen. Taps on a keyword or on the
 * typed text build a search URL for MytaobaoActivity. Taps on a category item pass cid and title
 * to ZhaoyizhaoDetailActivity.
 */
package com.alrorio.guangjieba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.adapter.MyPageAdapter;
import com.alrorio.adapter.SousuoAdapter;
import com.alrorio.adapter.ZhaoyizhaoAdapter;
import com.alrorio.entity.ZhaoyizhaoTupianBean;
import com.alrorio.service.Source;
import com.alrorio.util.HttpUrl;
import com.alrorio.util.MyGridView;
import com.alrorio.util.NetworkUtils;
import com.alrorio.util.PageDataUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabGscActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ViewPager vPager_Sc = null;
	private ImageView remen, reci, find, gofind;
	private LinearLayout gyg;
	private TextView text;
	private LinearLayout sousuocontent;
	private MyPageAdapter pageAdapter;
	private List<View> pageList;
	private RelativeLayout sousuolayout;
	private List<ZhaoyizhaoTupianBean> list;
	/**
	 * Holds category lists keyed by category name; it is empty until the first worker thread
	 * replaces it, and the category click handlers read it at tap time.
	 */
	private Map<String, List<ZhaoyizhaoTupianBean>> map = new HashMap<String, List<ZhaoyizhaoTupianBean>>();
	private ProgressBar progress;
	private MyGridView nvrenjie, nanrenzhuang, meirongyuan, muyingfang,
			lingshidian, dianqicheng, jujiawu;
	private ZhaoyizhaoAdapter adapter;
	/**
	 * Filled by loadData and appended to every search URL as app_oid and app_version.
	 */
	private String version = null, oid = null;

	/**
	 * One row per keyword; element 1 of each row is the text used as the search query when that
	 * grid cell is tapped.
	 */
	private List<List> listkeywords, listkeywords1;
	private SousuoAdapter sousuoadapter;
	private GridView jinri, benzhou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setPageAdapter needs vPager_Sc from initView, loadData shows the progress
		// bar found by setPageAdapter, and allClickListener needs the views from both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangyiguang);
		initView();
		setPageAdapter();
		loadData();
		allClickListener();
	}

	private void loadData() {
		// Read on the main thread before the workers start, so it is already set when the search
		// URLs are built.
		oid = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		version = Source.getVerName(this.getApplicationContext());
		int state = NetworkUtils.getNetworkState(this);

		// 有网络连接时加载数据
		if (state == 1 || state == 2) {
			// The bar lives on page 0 and is hidden again only by the what=1 message; if the
			// category download fails, the screen is closed instead.
			progress.setVisibility(View.VISIBLE);
			// The three threads run independently and may finish in any order, because each result
			// goes to its own handler case.
			new Thread() {

				@Override
				public void run() {
					try {
						map = Source.getZhaoyizhaoTupian(HttpUrl.gyg_remen_url);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = map;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						// obtainMessage(100, 1) boxes the 1 as msg.obj; handlerError reads neither
						// field, so any message leads to the same jump.
						handlerError.sendMessage(handlerError.obtainMessage(100, 1));
					}
				}
			}.start();

			// Fetches the first keyword list; handled as what=2 to fill the jinri grid.
			new Thread() {
				public void run() {
					try {
						listkeywords = Source
								.getKeyWords0(HttpUrl.keywords_url);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = listkeywords;
						mHandler.sendMessage(msg);

					} catch (Exception e) {
						handlerError.sendMessage(handlerError.obtainMessage(100, 1));
					}
				}
			}.start();

			new Thread() {
				public void run() {
					try {
						// Same URL as the previous thread but parsed by getKeyWords1; handled as
						// what=3 to fill the benzhou grid.
						listkeywords1 = Source.getKeyWords1(HttpUrl.keywords_url);
						Message msg = new Message();
						msg.what = 3;
						msg.obj = listkeywords1;
						mHandler.sendMessage(msg);

					} catch (Exception e) {
						handlerError.sendMessage(handlerError.obtainMessage(100, 1));
					}
				}
			}.start();
		}
	}
	
	/**请求出错时进行的跳转**/
	Handler handlerError = new Handler() {

		public void handleMessage(Message msg) {
			// 只跳转一次
			if (isFinishing()) {
				return;
			}
			Intent intent = new Intent();
			// The offline screen receives flag=1 from this activity.
			intent.putExtra("flag", 1);
			intent.setClass(TabGscActivity.this, CannotConnectInternetActivity.class);
			startActivity(intent);
			// 关闭当前页面
			finish();
		}
	};

	private void initView() {
		vPager_Sc = (ViewPager) findViewById(R.id.vPager_Sc);
		remen = (ImageView) findViewById(R.id.remen);
		reci = (ImageView) findViewById(R.id.reci);
		sousuocontent = (LinearLayout) findViewById(R.id.soushuocontent);
		gofind = (ImageView) findViewById(R.id.gosearch);
		gyg = (LinearLayout) findViewById(R.id.gozhaoyizhao);
		sousuolayout = (RelativeLayout) findViewById(R.id.gofind);
		text = (TextView) findViewById(R.id.text);
		// Keeps the search text on one line.
		text.setSingleLine();
		find = (ImageView) findViewById(R.id.search);

		vPager_Sc.setOnPageChangeListener(this);
		remen.setOnClickListener(this);
		reci.setOnClickListener(this);
	}

	private void setPageAdapter() {
		// The code reads indexes 0 and 1, so the page list must hold at least two views: the
		// category page and the keyword page.
		pageList = PageDataUtil.getPageListGyg(this);
		pageAdapter = new MyPageAdapter(pageList);
		vPager_Sc.setAdapter(pageAdapter);

		View view0 = pageList.get(0);
		View view1 = pageList.get(1);

		// These views come from the page views, not from the activity layout, so they are looked
		// up with view0 and view1 rather than findViewById on the activity.
		progress = (ProgressBar) view0.findViewById(R.id.main_layout);
		nvrenjie = (MyGridView) view0.findViewById(R.id.nvrenjie);
		nanrenzhuang = (MyGridView) view0.findViewById(R.id.nanrenzhuang);
		meirongyuan = (MyGridView) view0.findViewById(R.id.meirongyuan);
		muyingfang = (MyGridView) view0.findViewById(R.id.muyingfang);
		lingshidian = (MyGridView) view0.findViewById(R.id.lingshidian);
		dianqicheng = (MyGridView) view0.findViewById(R.id.dianqicheng);
		jujiawu = (MyGridView) view0.findViewById(R.id.jujiawu);

		jinri = (GridView) view1.findViewById(R.id.jinri);
		benzhou = (GridView) view1.findViewById(R.id.benzhou);
	}

	private void allClickListener() {
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 这里为打开软键盘
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is not
				// the default behavior.
				inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				text.setFocusable(true);
			}
		});

		sousuocontent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the content area drops focus from the search field and hides the search
				// bar layout.
				text.clearFocus();
				sousuolayout.setVisibility(View.GONE);
			}
		});

		gofind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setFocusable(true);
				text.requestFocus();
				String content = text.getText().toString();
				// Only an exactly empty string is rejected; a string of spaces still builds a
				// search.
				if (content.equals("")) {
					Toast.makeText(TabGscActivity.this,
							"您还没有输入搜索内容哦 ~", Toast.LENGTH_LONG)
							.show();
				} else {
					// Only the query is encoded: for example "a b" becomes "a%20b". oid and
					// version are appended as they are, and channel and sche come from string
					// resources.
					String url = "http://cloud.yijia.com/searchtb/search.php?q="
							+ Uri.encode(content)
							+ "&app_id=APP_ID_PLACEHOLDER&app_oid="
							+ oid
							+ "&app_version="
							+ version
							+ "&app_channel="
							+ getResources().getString(R.string.channel)
							+ "&sche="
							+ getResources().getString(R.string.alrorio);
					Intent it = new Intent(TabGscActivity.this,
							MytaobaoActivity.class);
					it.putExtra("url", url);
					startActivity(it);
				}
			}
		});

		jinri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the grid index, which matches the row order in listkeywords because
				// the same list was given to the adapter.
				String content = (String) listkeywords.get(position).get(1);
				String url = "http://cloud.yijia.com/searchtb/search.php?q="
						+ Uri.encode(content) + "&app_id=APP_ID_PLACEHOLDER&app_oid=" + oid
						+ "&app_version=" + version + "&app_channel="
						+ getResources().getString(R.string.channel)
						+ "&sche="
						+ getResources().getString(R.string.alrorio);
				Intent it = new Intent(TabGscActivity.this,
						MytaobaoActivity.class);
				it.putExtra("url", url);
				startActivity(it);
			}
		});

		benzhou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same URL layout as the jinri handler, built from the weekly keyword list
				// instead.
				String contents = (String) listkeywords1.get(position).get(1);
				String urls = "http://cloud.yijia.com/searchtb/search.php?q="
						+ Uri.encode(contents) + "&app_id=APP_ID_PLACEHOLDER&app_oid=" + oid
						+ "&app_version=" + version + "&app_channel="
						+ getResources().getString(R.string.channel)
						+ "&sche="
						+ getResources().getString(R.string.alrorio);
				Intent jt = new Intent(TabGscActivity.this,
						MytaobaoActivity.class);
				jt.putExtra("url", urls);
				startActivity(jt);

			}
		});

		nvrenjie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The category key is looked up again at tap time, and position indexes the same
				// list that was given to this grid's adapter in mHandler.
				list = map.get("女人街");
				String cid = list.get(position).getCid();
				String title = list.get(position).getTitle();
				Intent it = new Intent(TabGscActivity.this,
						ZhaoyizhaoDetailActivity.class);
				it.putExtra("cid", cid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});

		// Same pattern as the previous grid, with a different category key; the remaining grids
		// below repeat it.
		nanrenzhuang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list = map.get("男人装");
				String cid = list.get(position).getCid();
				String title = list.get(position).getTitle();
				Intent it = new Intent(TabGscActivity.this,
						ZhaoyizhaoDetailActivity.class);
				it.putExtra("cid", cid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});

		meirongyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list = map.get("美容院");
				String cid = list.get(position).getCid();
				String title = list.get(position).getTitle();
				Intent it = new Intent(TabGscActivity.this,
						ZhaoyizhaoDetailActivity.class);
				it.putExtra("cid", cid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});

		muyingfang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list = map.get("母婴坊");
				String cid = list.get(position).getCid();
				String title = list.get(position).getTitle();
				Intent it = new Intent(TabGscActivity.this,
						ZhaoyizhaoDetailActivity.class);
				it.putExtra("cid", cid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});

		lingshidian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list = map.get("零食店");
				String cid = list.get(position).getCid();
				String title = list.get(position).getTitle();
				Intent it = new Intent(TabGscActivity.this,
						ZhaoyizhaoDetailActivity.class);
				it.putExtra("cid", cid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});

		dianqicheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list = map.get("电器城");
				String cid = list.get(position).getCid();
				String title = list.get(position).getTitle();
				Intent it = new Intent(TabGscActivity.this,
						ZhaoyizhaoDetailActivity.class);
				it.putExtra("cid", cid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});

		jujiawu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				list = map.get("居家屋");
				String cid = list.get(position).getCid();
				String title = list.get(position).getTitle();
				Intent it = new Intent(TabGscActivity.this,
						ZhaoyizhaoDetailActivity.class);
				it.putExtra("cid", cid);
				it.putExtra("title", title);
				startActivity(it);
			}
		});

	}

	/**
	 * Created during construction on the main thread, so its messages run there and may touch
	 * views; workers only post messages.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				map = (Map<String, List<ZhaoyizhaoTupianBean>>) msg.obj;
				// Only the first category's list is checked. If it is present, all seven grids get
				// new adapters, each built from its own key.
				list = map.get("女人街");
				if (list != null) {
					adapter = new ZhaoyizhaoAdapter(TabGscActivity.this, list);
					nvrenjie.setAdapter(adapter);
					list = map.get("男人装");
					adapter = new ZhaoyizhaoAdapter(TabGscActivity.this, list);
					nanrenzhuang.setAdapter(adapter);
					list = map.get("美容院");
					adapter = new ZhaoyizhaoAdapter(TabGscActivity.this, list);
					meirongyuan.setAdapter(adapter);
					list = map.get("母婴坊");
					adapter = new ZhaoyizhaoAdapter(TabGscActivity.this, list);
					muyingfang.setAdapter(adapter);
					list = map.get("零食店");
					adapter = new ZhaoyizhaoAdapter(TabGscActivity.this, list);
					lingshidian.setAdapter(adapter);
					list = map.get("电器城");
					adapter = new ZhaoyizhaoAdapter(TabGscActivity.this, list);
					dianqicheng.setAdapter(adapter);
					list = map.get("居家屋");
					adapter = new ZhaoyizhaoAdapter(TabGscActivity.this, list);
					jujiawu.setAdapter(adapter);
				} else {
					// A missing first category is taken as a failed load and is reported with a
					// toast instead of the offline screen.
					Toast.makeText(TabGscActivity.this,
							"您的网络不给力哦~", Toast.LENGTH_LONG).show();
				}
				// Runs in both branches, so the bar always hides once category data arrives.
				progress.setVisibility(View.GONE);
				
				break;
			case 2:
				// Replaces the list with the one carried by the message, which is the same list
				// the worker assigned to the field.
				listkeywords = (List<List>) msg.obj;
				sousuoadapter = new SousuoAdapter(TabGscActivity.this, listkeywords);
				jinri.setAdapter(sousuoadapter);
				break;
			case 3:
				// Uses the field the worker thread assigned before it posted the message, not
				// msg.obj.
				sousuoadapter = new SousuoAdapter(TabGscActivity.this, listkeywords1);
				benzhou.setAdapter(sousuoadapter);
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		// The two tab buttons swap which one shows the selected drawable (the "x" variant) and
		// move the pager to the matching page.
		switch (view.getId()) {
		case R.id.remen:
			remen.setBackgroundResource(R.drawable.remenx);
			reci.setBackgroundResource(R.drawable.reci);
			vPager_Sc.setCurrentItem(0);
			break;
		case R.id.reci:
			remen.setBackgroundResource(R.drawable.remen);
			reci.setBackgroundResource(R.drawable.recix);
			vPager_Sc.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tabs in step when the user swipes. performClick runs onClick, which sets the
		// same drawables again and asks the pager for the page it already shows.
		switch (position) {
		case 0:
			remen.setBackgroundResource(R.drawable.remenx);
			reci.setBackgroundResource(R.drawable.reci);
			remen.performClick();
			break;
		case 1:
			remen.setBackgroundResource(R.drawable.remen);
			reci.setBackgroundResource(R.drawable.recix);
			reci.performClick();
			break;
		}
	}

	protected void onPause() {
		super.onPause();
		// MobclickAgent's onPause and onResume are called in matching lifecycle callbacks so that
		// analytics sessions are paired.
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog instead of closing the screen. Returning true consumes the
		// key, confirming kills the app's own process, and cancelling just dismisses the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(TabGscActivity.this)
					.setTitle("温馨提示")
					.setMessage("您确定要退出本程序吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									android.os.Process.killProcess(android.os.Process
											.myPid());
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();// 取消弹出框
								}
							}).show();
			return true;
		} else {
			// Other keys keep their default handling.
			return super.onKeyDown(keyCode, event);
		}
	}

}
