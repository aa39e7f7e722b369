/*
 * A LinearLayout whose toggle flips the first child between VISIBLE and GONE; GONE frees its space
 * so the content fills the row.
 */
package com.alrorio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the slide menu as its first child and the content after it. The menu starts hidden in the
 * layout; toggle() shows it beside the content or hides it again.
 */
public class SlideHolder extends LinearLayout {

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void toggle() {
		View menu = getChildAt(0);
		// INVISIBLE also counts as not visible and becomes VISIBLE; a holder without children
		// throws here.
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
