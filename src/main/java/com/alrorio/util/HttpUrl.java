/*
 * Holds request URLs and a push app id as public static strings; none are final, so any code can
 * reassign them at runtime.
 */
package com.alrorio.util;

public class HttpUrl {
	public static String jkj_url = "http://deals.example/deals/view/etao99.php"; 
	/**
	 * Ends with an empty cid query parameter, so a value must be concatenated onto it to complete
	 * the request.
	 */
	public static String jkj_fenlei_url = "http://deals.example/deals/view/list_api.php?cid="; 
	public static String czg_url = "http://deals.example/deals/view/tmzk19_9_api.php";
	public static String czg_fenlei_url = "http://deals.example/deals/view/tmzk19_9_api.php?cid=";
	
	public static String gyg_remen_url = "http://deals.example/deals/view/tmzk_menu_api.php";
	public static String keywords_url = "http://push.example/zkb/api/hot_keyword.php";//官有购关键词
	
	/**
	 * 推送参数
	 */
	public static String appid = "YOUR_PUSH_APP_ID";
	
	public static String push_url = "http://push.example/zkb/view/android_push/index.php";

}
