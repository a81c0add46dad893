/*
 * Stand-in servers, not app code: one loopback HTTP server per port the code names (stubs/hosts
 * points the code's *.example hosts at 127.0.0.1). Each stand-in adds its paths with handle().
 */
package stubs.server;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
	private StubServer() {
	}

	/**
	 * Serves path on the port (127.0.0.1). Later calls for the same path from the same class loader
	 * do nothing; from another one (a new Robolectric sandbox) they hand the path to the new handler.
	 * The servers are kept JVM-wide, in the system properties, because each sandbox loads this class
	 * anew.
	 */
	@SuppressWarnings("unchecked")
	public static void handle(int port, String path, HttpHandler handler) {
		Map<Object, Object> all = (Map<Object, Object>) System.getProperties().computeIfAbsent(StubServer.class.getName(),
				k -> new HashMap<Object, Object>());
		synchronized (all) {
			try {
				HttpServer server = (HttpServer) all.get(port);
				if (server == null) {
					server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
					server.start();
					all.put(port, server);
				}
				HttpContext context = (HttpContext) all.get(port + path);
				if (context == null) {
					all.put(port + path, server.createContext(path, handler));
				} else if (context.getHandler().getClass().getClassLoader() != handler.getClass().getClassLoader()) {
					context.setHandler(handler);
				}
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server on port " + port, e);
			}
		}
	}

	/** The query string's parameters, URL-decoded as UTF-8. */
	public static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> out = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i);
				String value = i < 0 ? "" : pair.substring(i + 1);
				out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return out;
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void reply(HttpExchange exchange, String text) throws IOException {
		reply(exchange, 200, "text/xml; charset=utf-8", text.getBytes("UTF-8"));
	}
}
