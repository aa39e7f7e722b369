/*
 * One category item from Source.getZhaoyizhaoTupian: cid selects its goods and title is what cells
 * show.
 */
package com.alrorio.entity;

public class ZhaoyizhaoTupianBean {
	private String cid;
	private String title;

	public ZhaoyizhaoTupianBean(String cid, String title) {
		this.cid = cid;
		this.title = title;
	}

	public String getCid() {
		return cid;
	}

	public String getTitle() {
		return title;
	}
}
