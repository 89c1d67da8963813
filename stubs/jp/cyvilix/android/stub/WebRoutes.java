/*
 * Part of the stand-in server on 127.0.0.1:18080: the routes beside the gateway's telegrams
 * (web pages and feeds the app reads).
 *
 *   /rss/feed.xml   stands in for the issuer's news feed (rss_feed_url_cyvilix): an RSS 2.0 feed
 *                   of a few items, each linking to a page under /news/
 *   /news/N.html    those pages
 *   /twitter/...    stands in for the Twitter API that twitter4j is pointed at (twitter4j.properties):
 *                   oauth/request_token, oauth/authorize (the page the browser shows; it sends the
 *                   browser on to the app's callback), oauth/access_token and 1.1/statuses/update.json.
 *                   Tokens and verifiers are the ones it issued; the statuses posted are kept.
 */
package jp.cyvilix.android.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebRoutes {

	/** The news items of the feed: title, then the page's number. */
	static final String[] NEWS = { "Double points this weekend", "New shops accept Cyvilix", "Maintenance on Sunday night" };
	static final String NEWS_DATE = "Tue, 01 Dec 2026 10:00:00 +0900";
	/** The one Twitter user who authorises the app. */
	static final long USER_ID = 1001;

	private static final List<String> statuses = new ArrayList<>();
	/** Request tokens it gave: token, then secret, callback and (once the user authorised) verifier. */
	private static final Map<String, String[]> requestTokens = new HashMap<>();
	/** Access tokens it gave, with their secrets. */
	private static final Map<String, String> accessTokens = new HashMap<>();
	private static int seq;

	private WebRoutes() {}

	static void register(HttpServer server) {
		server.createContext("/rss/feed.xml", e -> send(e, 200, "application/rss+xml", feed()));
		server.createContext("/news/", e -> {
			String n = e.getRequestURI().getPath().replaceAll("\\D", "");
			boolean known = n.matches("[1-9]") && Integer.parseInt(n) <= NEWS.length;
			send(e, known ? 200 : 404, "text/html", "<html><head><title>" + (known ? NEWS[Integer.parseInt(n) - 1]
					: "Not found") + "</title></head></html>");
		});
		server.createContext("/twitter/", WebRoutes::twitter);
	}

	/** The statuses posted to the Twitter stand-in, oldest first. */
	public static synchronized List<String> statuses() {
		return new ArrayList<>(statuses);
	}

	public static synchronized void reset() {
		statuses.clear();
		requestTokens.clear();
		accessTokens.clear();
		seq = 0;
	}

	static String feed() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
				+ "<title>Cyvilix news</title><link>http://127.0.0.1:" + GatewayServer.PORT + "/news/</link><lastBuildDate>" + NEWS_DATE
				+ "</lastBuildDate>\n");
		for (int i = 0; i < NEWS.length; i++) {
			sb.append("<item><title>").append(NEWS[i]).append("</title><link>http://127.0.0.1:" + GatewayServer.PORT + "/news/")
					.append(i + 1).append(".html</link><pubDate>").append(NEWS_DATE).append("</pubDate></item>\n");
		}
		return sb.append("</channel></rss>\n").toString();
	}

	private static synchronized void twitter(HttpExchange e) throws IOException {
		String path = e.getRequestURI().getPath().substring("/twitter/".length());
		// OAuth parameters come in the Authorization header, the others in the query or the form body.
		Map<String, String> oauth = params(e.getRequestHeaders().getFirst("Authorization"), ",");
		Map<String, String> query = params(e.getRequestURI().getRawQuery(), "&");
		query.putAll(params(new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&"));
		oauth.putAll(query);
		switch (path) {
		case "oauth/request_token": {
			String token = "rt" + ++seq;
			requestTokens.put(token, new String[] { "rts" + seq, oauth.get("oauth_callback"), null });
			send(e, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=rts" + seq + "&oauth_callback_confirmed=true");
			return;
		}
		case "oauth/authorize":
		case "oauth/authenticate": {
			// The user signs in and allows the app: the browser goes on to the app's callback.
			String token = query.get("oauth_token");
			String[] request = requestTokens.get(token);
			if (request == null) break;
			request[2] = "v" + ++seq;
			String callback = request[1] + "?oauth_token=" + enc(token) + "&oauth_verifier=" + request[2];
			e.getResponseHeaders().set("Location", callback);
			send(e, 302, "text/html", "<html><a href=\"" + callback + "\">Back to the app</a></html>");
			return;
		}
		case "oauth/access_token": {
			String[] request = requestTokens.get(oauth.get("oauth_token"));
			if (request == null || request[2] == null || !request[2].equals(oauth.get("oauth_verifier"))) break;
			requestTokens.remove(oauth.get("oauth_token"));
			String token = USER_ID + "-at" + ++seq;
			accessTokens.put(token, "ats" + seq);
			send(e, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=ats" + seq + "&user_id=" + USER_ID
					+ "&screen_name=cyvilix_user");
			return;
		}
		case "1.1/statuses/update.json": {
			if (!accessTokens.containsKey(oauth.get("oauth_token"))) break;
			String status = query.get("status");
			statuses.add(status);
			send(e, 200, "application/json", "{\"id\":" + statuses.size() + ",\"id_str\":\"" + statuses.size()
					+ "\",\"created_at\":\"Tue Dec 01 01:00:00 +0000 2026\",\"text\":\"" + json(status)
					+ "\",\"user\":{\"id\":" + USER_ID + ",\"screen_name\":\"cyvilix_user\"}}");
			return;
		}
		default:
			send(e, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
			return;
		}
		send(e, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
	}

	/** key=value pairs (URL-encoded, values maybe quoted) split at sep; an OAuth header's "OAuth " is dropped. */
	private static Map<String, String> params(String text, String sep) {
		Map<String, String> map = new HashMap<>();
		if (text == null) return map;
		for (String pair : text.replaceFirst("^OAuth ", "").split(sep)) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			String value = pair.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
			map.put(pair.substring(0, eq).trim(), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
	}

	private static void send(HttpExchange e, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		e.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		e.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(bytes);
		}
	}
}
