/*
 * Keeps the parent's web view setup and changes only the address; the "id" extra is appended as
 * is, so "42" gives id=42.
 */
package com.alrorio.guangjieba;

/**
 * Shows the item page of the goods whose id is the extra "id", in MytaobaoActivity's web view.
 */
public class GoodsDetailActivity extends MytaobaoActivity {
	@Override
	protected String pageUrl() {
		return "http://item.taobao.com/item.htm?id=" + getIntent().getStringExtra("id");
	}
}
