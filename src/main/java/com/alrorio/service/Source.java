/*
 * Turns server responses into the app's lists. get downloads a URL's body as a UTF-8 string, and
 * each public fetcher parses that string with org.json into beans or nested string lists.
 * Everything is static and keeps no state, and get blocks on the network, so callers run the
 * fetchers on worker threads, as ZhaoyizhaoDetailActivity does.
 */
package com.alrorio.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alrorio.entity.ProductBean;
import com.alrorio.entity.ZhaoyizhaoTupianBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fetches the deals server's JSON over HTTP GET. Every fetch throws on any failure (connection,
 * HTTP error status, malformed JSON); the callers catch it.
 */
public class Source {

	/**
	 * Reads the installed package's versionName; null if the package manager does not know this
	 * package name.
	 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** A JSON array of {"id","title","price"}. */
	public static List<ProductBean> getProduct(String url) throws Exception {
		// The body must be a top-level array. A non-array, or any element missing "id", "title" or
		// "price", throws, and no partial list is returned; an empty array gives an empty list.
		JSONArray array = new JSONArray(get(url));
		List<ProductBean> list = new ArrayList<ProductBean>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			list.add(new ProductBean(o.getString("id"), o.getString("title"), o.getString("price")));
		}
		return list;
	}

	/** A JSON object, category name -> array of {"cid","title"}. */
	public static Map<String, List<ZhaoyizhaoTupianBean>> getZhaoyizhaoTupian(String url) throws Exception {
		JSONObject menu = new JSONObject(get(url));
		// A HashMap keeps no key order, so callers must look categories up by name, not by
		// position.
		Map<String, List<ZhaoyizhaoTupianBean>> map = new HashMap<String, List<ZhaoyizhaoTupianBean>>();
		Iterator<String> names = menu.keys();
		while (names.hasNext()) {
			String name = names.next();
			JSONArray items = menu.getJSONArray(name);
			List<ZhaoyizhaoTupianBean> list = new ArrayList<ZhaoyizhaoTupianBean>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject o = items.getJSONObject(i);
				list.add(new ZhaoyizhaoTupianBean(o.getString("cid"), o.getString("title")));
			}
			map.put(name, list);
		}
		return map;
	}

	/** Today's keywords: rows of [rank, keyword] from the first of the two lists. */
	public static List<List> getKeyWords0(String url) throws Exception {
		return getKeyWords(url, 0);
	}

	/** This week's keywords, from the second list. */
	public static List<List> getKeyWords1(String url) throws Exception {
		return getKeyWords(url, 1);
	}

	private static List<List> getKeyWords(String url, int index) throws Exception {
		// The body is an array of lists, and index picks one: [[["1","a"]],[["1","b"]]] with index
		// 1 yields [["1","b"]]. Too few lists throws.
		JSONArray rows = new JSONArray(get(url)).getJSONArray(index);
		List<List> list = new ArrayList<List>();
		for (int i = 0; i < rows.length(); i++) {
			JSONArray row = rows.getJSONArray(i);
			List<String> cells = new ArrayList<String>();
			for (int j = 0; j < row.length(); j++) {
				// Each cell is read as a string, so a [rank, keyword] row stays two strings.
				cells.add(row.getString(j));
			}
			list.add(cells);
		}
		return list;
	}

	private static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both waits are capped at ten seconds, so a dead server fails the fetch instead of
		// holding the worker thread.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// For an HTTP error status this throws IOException, which is how error responses reach
			// the callers' catch blocks.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on any exception, so the connection is released either way.
			conn.disconnect();
		}
	}
}
