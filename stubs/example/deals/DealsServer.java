/*
 * Stand-in for the deals server (deals.example and push.example in HttpUrl), which can't be had
 * here. It serves the paths HttpUrl names on a free loopback port, computed from a JSON catalog:
 * {"jkj": [goods], "czg": [goods], "menu": {name: [{"cid","title"}]}, "keywords": [[today], [week]]},
 * where goods are {"id","title","price","cid"} and keyword rows are [rank, keyword].
 */
package example.deals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DealsServer {
	private final JSONObject catalog;
	private final HttpServer server;

	public DealsServer(String catalogFile) throws Exception {
		catalog = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogFile)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The scheme, host and port that the app's URLs are to use. */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String cid = cid(uri.getQuery());
		String body;
		int status = 200;
		try {
			switch (uri.getPath()) {
			case "/deals/view/etao99.php":
				body = goods("jkj", null);
				break;
			case "/deals/view/list_api.php":
				body = goods("jkj", cid);
				break;
			case "/deals/view/tmzk19_9_api.php":
				body = goods("czg", cid);
				break;
			case "/deals/view/tmzk_menu_api.php":
				body = catalog.getJSONObject("menu").toString();
				break;
			case "/zkb/api/hot_keyword.php":
				body = catalog.getJSONArray("keywords").toString();
				break;
			default:
				status = 404;
				body = "not found";
			}
		} catch (Exception e) {
			status = 500;
			body = e.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String cid(String query) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("cid=")) {
					return pair.substring(4);
				}
			}
		}
		return null;
	}

	/** The goods of one list, all of them or those of category cid, as {"id","title","price"}. */
	private String goods(String list, String cid) throws Exception {
		JSONArray all = catalog.getJSONArray(list);
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (cid == null || cid.equals(g.optString("cid"))) {
				out.put(new JSONObject().put("id", g.getString("id")).put("title", g.getString("title"))
						.put("price", g.getString("price")));
			}
		}
		return out.toString();
	}
}
