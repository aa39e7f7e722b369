/*
 * Shows keyword rows from Source.getKeyWords0 or getKeyWords1, one TextView per row.
 */
package com.alrorio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrorio.guangjieba.R;

import java.util.List;

/**
 * One cell per keyword row; a row is [rank, keyword] and the cell shows the keyword.
 */
public class SousuoAdapter extends ArrayAdapter<List> {

	public SousuoAdapter(Context context, List<List> list) {
		// With no TextView id, ArrayAdapter takes the whole text_item view as the TextView, which
		// the cast in getView relies on.
		super(context, R.layout.text_item, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Index 1 is the keyword and the rank at index 0 is not shown; a row with fewer than two
		// cells throws.
		view.setText((String) getItem(position).get(1));
		return view;
	}
}
