/*
 * Lists the items of one category from Source.getZhaoyizhaoTupian; each cell is the text_item view
 * itself, holding the item's title.
 */
package com.alrorio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrorio.entity.ZhaoyizhaoTupianBean;
import com.alrorio.guangjieba.R;

import java.util.List;

/**
 * One cell per category item, showing its title.
 */
public class ZhaoyizhaoAdapter extends ArrayAdapter<ZhaoyizhaoTupianBean> {

	public ZhaoyizhaoAdapter(Context context, List<ZhaoyizhaoTupianBean> list) {
		// Without a TextView id, ArrayAdapter needs text_item's root to be a TextView, which
		// getView casts to.
		super(context, R.layout.text_item, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// The base getView has already set the bean's toString; the title replaces it.
		view.setText(getItem(position).getTitle());
		return view;
	}
}
