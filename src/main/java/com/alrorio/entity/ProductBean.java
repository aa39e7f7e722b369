/*
 * One product row parsed by Source.getProduct; all three values stay strings, so the price keeps
 * the server's text, such as "9.9".
 */
package com.alrorio.entity;

public class ProductBean {
	private String id;
	private String title;
	private String price;

	public ProductBean(String id, String title, String price) {
		this.id = id;
		this.title = title;
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}
}
