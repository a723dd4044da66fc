/*
 * Sends GET requests to the auth center with the session id, and optionally an attribute name, as
 * URL-encoded query parameters, and returns the whole response body as one string. Any I/O failure
 * is logged and turned into "", so callers cannot tell a failed request from an empty answer.
 */
package dk.brilanex.client.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.apache.log4j.Logger;

/**
 * 向OOS认证中心发送HTTP请求
 */
public class HttpUtil {
	private final static Logger logger = Logger.getLogger(HttpUtil.class);

	private HttpUtil() {
	}

	/**
	 * GET请求url?sessionId=sessionId
	 * @param url 地址
	 * @param sessionId
	 * @return 响应内容,请求失败返回""
	 */
	public static String get(String url, String sessionId) {
		return get(url, sessionId, null);
	}

	/**
	 * GET请求url?sessionId=sessionId&attr=attr
	 * @param url 地址
	 * @param sessionId
	 * @param attr authInfo的键值,为null时不传
	 * @return 响应内容,请求失败返回""
	 */
	public static String get(String url, String sessionId, String attr) {
		try {
			String query = "?sessionId=" + URLEncoder.encode(sessionId, "UTF-8");
			if (attr != null) {
				query += "&attr=" + URLEncoder.encode(attr, "UTF-8");
			}
			try (InputStream in = new URL(url + query).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
				// "\\A" matches only at the start of input, so next() returns the entire stream as
				// one token; an empty body makes hasNext() false and gives "".
				return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			}
		} catch (IOException e) {
			// An HTTP error status also surfaces as an IOException from openStream, so it too
			// yields "".
			logger.warn("请求失败[" + url + "]", e);
			return "";
		}
	}
}
