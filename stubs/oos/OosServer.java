// A plain stand-in for the OOS auth center, a sign-in server that can't be had here. It reads the sessions
// file, a line `<sessionId>.<attr>=<value>` an attribute, on every request.
// Start: java stubs/oos/OosServer.java <port> <sessions file>
package oos;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class OosServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
	}

	public static void start(int port, Path sessions) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			Properties lines = new Properties();
			try (Reader in = Files.newBufferedReader(sessions, StandardCharsets.UTF_8)) {
				lines.load(in);
			}
			String prefix = query.get("sessionId") + ".";
			Map<String, String> attrs = new TreeMap<>();
			for (String key : lines.stringPropertyNames()) {
				if (key.startsWith(prefix)) {
					attrs.put(key.substring(prefix.length()), lines.getProperty(key));
				}
			}
			String path = exchange.getRequestURI().getPath(), attr = query.get("attr"), body = null;
			if (path.endsWith("/isLogin")) {
				body = attrs.isEmpty() ? "0" : "1";
			} else if (path.endsWith("/authInfo")) {
				StringJoiner json = new StringJoiner(",", "{", "}");
				attrs.forEach((k, v) -> json.add(quote(k) + ":" + quote(v)));
				body = attrs.isEmpty() ? "" : attr != null ? attrs.getOrDefault(attr, "") : json.toString();
			}
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
