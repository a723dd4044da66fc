/*
 * Wraps HTTP GET calls to the OOS service, whose base address OOS_URL is read once from the
 * "config" resource at class load and can be replaced with setOosURL.
 */
package dk.brilanex.client.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import dk.brilanex.client.http.HttpUtil;
import dk.util.ResourceUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 提供OOS的通用方法
 *
 */
public class OosUtil {
	private static String OOS_URL;
	static {
		OOS_URL = ResourceUtil.getString("config", "OOS_URL");
	}
	private OosUtil() {
	}
	
	/**
	 * 通过sessionId查询是否已经登录
	 * @param sessionId
	 * @return 若已经登录则返回true,若未登录或参数错误返回false
	 */
	public static boolean isLogin(String sessionId) {
		// The user counts as logged in only when the response body equals "1"; any other body
		// gives false.
		return HttpUtil.get(OOS_URL + "/isLogin", sessionId).equals("1");
	}
	
	/**
	 * 获取用户认证信息
	 * @param sessionId
	 * @return 若用户未登录或参数错误返回null
	 */
	public static Map<String, Object> getAuthInfo(String sessionId) {
		String body = HttpUtil.get(OOS_URL + "/authInfo", sessionId);
		if (!StringUtils.isEmpty(body)) {
			// A non-empty body is parsed as a JSON object into a map; an empty body yields null.
			return JSON.parseObject(body, new TypeReference<Map<String, Object>>(){});
		}
		return null;
	}
	
	/**
	 * 获取用户认证信息
	 * @param sessionId
	 * @param attr authInfo的键值
	 * @return 指定键值对应的认证信息
	 */
	public static String getAuthInfo(String sessionId,String attr) {
		return HttpUtil.get(OOS_URL + "/authInfo",sessionId, attr);
	}

	/**
	 * 设置OOS的URL地址
	 * @param url URL地址
	 */
	public static void setOosURL(String url) {
		OOS_URL = url;
	}
}
