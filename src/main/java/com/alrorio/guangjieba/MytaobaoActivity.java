/*
 * Loads one page into a JavaScript-enabled web view. onCreate asks the overridable pageUrl for the
 * address, so a subclass changes only that.
 */
package com.alrorio.guangjieba;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the extra "url", a search URL built by TabGscActivity.
 */
public class MytaobaoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links loading inside this view instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(pageUrl());
	}

	/** The page to show; GoodsDetailActivity shows an item page instead. */
	protected String pageUrl() {
		return getIntent().getStringExtra("url");
	}
}
