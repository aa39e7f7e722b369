/*
 * Lists the goods of one category. onCreate sets the title and starts a worker thread that fetches
 * the list, then posts message 1 on success or 0 on any exception. mHandler handles that message
 * on the main thread, filling the grid or showing a toast.
 */
package com.alrorio.guangjieba;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorio.adapter.ProductAdapter;
import com.alrorio.entity.ProductBean;
import com.alrorio.service.Source;
import com.alrorio.util.HttpUrl;

import java.util.List;

/**
 * Shows the extra "title" and the goods of category "cid", fetched from czg_fenlei_url + cid.
 */
public class ZhaoyizhaoDetailActivity extends Activity {
	private GridView gridView;
	/**
	 * Written by the worker before it sends message 1, and read by the handler only after that
	 * message arrives.
	 */
	private List<ProductBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaoyizhao_detail);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		gridView = (GridView) findViewById(R.id.gridview);
		// Final so the thread can capture it; it is appended to the URL unchanged.
		final String cid = getIntent().getStringExtra("cid");
		new Thread() {
			@Override
			public void run() {
				try {
					list = Source.getProduct(HttpUrl.czg_fenlei_url + cid);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is built on the main thread, so it binds to that looper and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				gridView.setAdapter(new ProductAdapter(ZhaoyizhaoDetailActivity.this, list));
			} else {
				Toast.makeText(ZhaoyizhaoDetailActivity.this, "您的网络不给力哦~", Toast.LENGTH_LONG).show();
			}
		}
	};
}
