/*
 * A plain ViewPager under its own name; layouts and tests refer to this class.
 */
package com.alrorio.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewpager extends ViewPager {

	public MyViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
