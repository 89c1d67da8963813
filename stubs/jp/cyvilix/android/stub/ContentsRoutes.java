/*
 * Part of the stand-in server on 127.0.0.1:18080: stands in for the contents server that the
 * Kotlin contents clients read (contents_teregram, base URL R.string.contents_server_url), which
 * can't be had here. It publishes app/info/android/NAME.json, in Shift_JIS as the clients read
 * it, built from the few popup ads, campaigns, notices and the app version it holds; any other
 * file is not found (404). The card centre CGI of the web entry clients (zip_search.cgi,
 * entry.cgi under R.string.web_entry_server_url) is the gateway's own (GatewayServer).
 */
package jp.cyvilix.android.stub;

import static jp.cyvilix.android.stub.SystemCentreRoutes.map;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ContentsRoutes {

	private ContentsRoutes() {}

	private static final String PATH = "/app/info/android/";
	private static final String HOST = "http://127.0.0.1:" + GatewayServer.PORT;
	/** Display windows as published ("yyyy/MM/dd HH:mm:ss Z"): open now, or ended. */
	private static final String FROM = "2024/04/01 00:00:00 +0900", OPEN = "2099/03/31 23:59:59 +0900",
			ENDED = "2024/12/31 23:59:59 +0900";

	/** Popup ads: id, shown first, name, end of display. */
	private static final Object[][] ADS = {
		{ "12", false, "ポイント2倍デー", OPEN },
		{ "9", true, "オートチャージ始めました", OPEN },
		{ "3", false, "年末キャンペーン", ENDED },
	};
	/** Campaigns: id, order, name, end of display, where shown (top, charge, autoCharge, exchange). */
	private static final Object[][] CAMPAIGNS = {
		{ "c2", 2, "チャージで10ポイント", OPEN, "top" },
		{ "c1", 1, "ポイント2倍デー", OPEN, "top" },
		{ "c0", 0, "年末キャンペーン", ENDED, "top" },
		{ "c3", 1, "チャージ1000円ごとに5ポイント", OPEN, "charge" },
		{ "c4", 1, "オートチャージで毎月10ポイント", OPEN, "autoCharge" },
		{ "c5", 1, "ポイント交換手数料0円", OPEN, "exchange" },
	};
	/** Notices: id, title, text. */
	private static final String[][] NOTICES = {
		{ "n1", "メンテナンスのお知らせ", "4月10日 2時から4時までご利用いただけません。" },
	};
	/** The app version as published: minimum, latest, where to update, date. */
	private static final String[] VERSION = { "3.0", "3.6A", HOST + "/store/cyvilix", "2025/01/15" };

	static void register(HttpServer server) {
		server.createContext(PATH, ContentsRoutes::handle);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Object payload = payload(exchange.getRequestURI().getPath().substring(PATH.length()));
		byte[] answer = payload == null ? new byte[0]
				: new Gson().toJson(Map.of("payload", payload)).getBytes(GatewayServer.SJIS);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=Shift_JIS");
		exchange.sendResponseHeaders(payload == null ? 404 : 200, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	/** The payload of a published file; null for one not published. */
	private static Object payload(String file) {
		switch (file) {
		case "popup.json":
			List<Object> ads = new ArrayList<>();
			for (Object[] a : ADS) ads.add(map("id", a[0], "priority", a[1], "imageUrl", HOST + "/img/popup" + a[0] + ".png",
					"link", HOST + "/campaign/" + a[0], "from", FROM, "to", a[3], "isOpenBrowser", true, "name", a[2]));
			return items(ads);
		case "version.json":
			return map("minimumVersion", VERSION[0], "latestVersion", VERSION[1], "updateUrl", VERSION[2], "date", VERSION[3]);
		case "top_banner.json":
			return items(banners("top", "imageUrl"));
		case "charge_banner.json":
			return map("autoCharge", items(banners("autoCharge", "imageUrl")), "base", items(banners("charge", "imageUrl")));
		case "promotion_charge.json":
			return map("charge", items(banners("charge", "imageURL")));
		case "promotion_exchange.json":
			return items(banners("exchange", "imageURL"));
		case "information.json":
			List<Object> notices = new ArrayList<>();
			for (String[] n : NOTICES) notices.add(map("id", n[0], "category", "Information", "title", n[1],
					"link", HOST + "/notice/" + n[0], "description", n[2], "from", FROM, "to", OPEN));
			for (Object[] c : CAMPAIGNS) notices.add(map("id", c[0], "category", "Campaign", "title", c[2],
					"link", HOST + "/campaign/" + c[0], "from", FROM, "to", c[3], "imageUrl", HOST + "/img/" + c[0] + ".png",
					"order", c[1], "needEntry", false));
			return items(notices);
		case "accumulate_points.json":
			List<Object> campaigns = new ArrayList<>(), exchange = new ArrayList<>(), charge = new ArrayList<>();
			for (Object[] c : CAMPAIGNS) {
				campaigns.add(map("id", c[0], "title", c[2], "imageUrl", HOST + "/img/" + c[0] + ".png",
						"link", HOST + "/campaign/" + c[0], "order", c[1], "from", FROM, "to", c[3], "needEntry", false));
				Map<String, Object> way = map("id", c[0], "imageUrl", HOST + "/img/" + c[0] + ".png",
						"link", HOST + "/campaign/" + c[0], "description", c[2]);
				if (c[4].equals("exchange")) { way.put("order", c[1]); exchange.add(way); }
				if (c[4].equals("charge")) charge.add(way);
			}
			return map("campaign", items(campaigns), "alliance", items(new ArrayList<>()),
					"exchangePoint", items(exchange), "charge", items(charge));
		default:
			return null;
		}
	}

	/** The campaigns shown at place, as banners (the image key as each file spells it). */
	private static List<Object> banners(String place, String imageKey) {
		List<Object> banners = new ArrayList<>();
		for (Object[] c : CAMPAIGNS) {
			if (c[4].equals(place)) banners.add(map("id", c[0], "order", c[1], imageKey, HOST + "/img/" + c[0] + ".png",
					"link", HOST + "/campaign/" + c[0], "from", FROM, "to", c[3], "isOpenBrowser", false, "name", c[2]));
		}
		return banners;
	}

	private static Map<String, Object> items(List<Object> items) {
		return map("items", items);
	}

}
