/*
 * Fills each grid cell from a ProductBean. ArrayAdapter inflates or reuses the product_item
 * layout, and getView then sets the title and price texts on it.
 */
package com.alrorio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrorio.entity.ProductBean;
import com.alrorio.guangjieba.R;

import java.util.List;

/**
 * One cell per product, showing its title and price.
 */
public class ProductAdapter extends ArrayAdapter<ProductBean> {

	public ProductAdapter(Context context, List<ProductBean> list) {
		// Passing R.id.title makes the base getView write the bean's toString into that TextView
		// first.
		super(context, R.layout.product_item, R.id.title, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The title overwrites the text the base getView wrote. The price gets the yuan sign in
		// front, so "9.9" shows as "￥9.9".
		ProductBean bean = getItem(position);
		((TextView) view.findViewById(R.id.title)).setText(bean.getTitle());
		((TextView) view.findViewById(R.id.price)).setText("￥" + bean.getPrice());
		return view;
	}
}
