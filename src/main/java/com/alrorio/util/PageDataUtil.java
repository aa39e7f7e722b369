/*
 * Builds lists of freshly inflated page views from fixed layout resources, one view per layout,
 * for three page groups. Each call inflates new views, so separate calls return no shared view
 * instances.
 */
package com.alrorio.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alrorio.guangjieba.R;

import java.util.ArrayList;
import java.util.List;

public class PageDataUtil {

	public static List<View> getPageList(Context c) {
		List<View> pages = new ArrayList<View>();  
		// List index follows insertion order, so this layout becomes page 0 and the next one page
		// 1.
		pages.add(createPage(c, R.layout.jkjby));  
		pages.add(createPage(c, R.layout.chaozhigou));  
		return pages;  
		
	}  
	
	public static List<View> getPageListGyg(Context c) {
		List<View> pages = new ArrayList<View>();  
		pages.add(createPage(c, R.layout.remen));  
		pages.add(createPage(c, R.layout.reci));  
		return pages;  
	}  
	
	public static List<View> getPageListZyz(Context c) {
		List<View> pages = new ArrayList<View>();  
		pages.add(createPage(c, R.layout.page_content0));  
		pages.add(createPage(c, R.layout.page_content1)); 
		pages.add(createPage(c, R.layout.page_content2)); 
		return pages;  
		
	}  

	
	
	/**
	 * Inflating with a null parent returns an unattached root view and ignores the root's XML
	 * layout parameters.
	 */
	private static View createPage(Context c, int layoutResId) {  
		return LayoutInflater.from(c).inflate(layoutResId, null);  
	}  

}
