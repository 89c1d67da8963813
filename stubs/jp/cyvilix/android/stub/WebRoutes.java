/*
 * Part of the stand-in server on 127.0.0.1:18080: the routes beside the gateway's telegrams
 * (web pages and feeds the app reads).
 */
package jp.cyvilix.android.stub;

import com.sun.net.httpserver.HttpServer;

final class WebRoutes {

	private WebRoutes() {}

	static void register(HttpServer server) {
	}
}
