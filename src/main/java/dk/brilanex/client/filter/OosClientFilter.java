/*
 * Guards each request it sees using the OOS authentication service. The path, minus the context
 * path, is first matched against a configured exclude list. Otherwise a sessionId is taken from
 * the query parameter or, failing that, from the HTTP session, and checked through
 * OosUtil.isLogin. Passing requests continue down the filter chain; all others are redirected to
 * noLoginRedirectUrl. Both settings are read from the "config" resource in init, which runs before
 * doFilter.
 */
package dk.brilanex.client.filter;

import dk.brilanex.client.util.OosUtil;
import dk.util.ResourceUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 单点登录过滤器
 * 与OOS认证中心配合,判断用户是否已经登录
 */
public class OosClientFilter implements Filter {
	private final static Logger logger = Logger.getLogger(OosClientFilter.class);
	// 不需要拦截的地址
	private List<String> excludeUrls;
	private String loginFlagName;
	// 如果未登录跳转的地址
	private String noLoginRedirectUrl;
	
	public List<String> getExcludeUrls() {
		return excludeUrls;
	}
	public void setExcludeUrls(List<String> excludeUrls) {
		this.excludeUrls = excludeUrls;
	}
	public String getLoginFlagName() {
		return loginFlagName;
	}
	public void setLoginFlagName(String loginFlagName) {
		this.loginFlagName = loginFlagName;
	}
	public String getNoLoginRedirectUrl() {
		return noLoginRedirectUrl;
	}
	public void setNoLoginRedirectUrl(String noLoginRedirectUrl) {
		this.noLoginRedirectUrl = noLoginRedirectUrl;
	}
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		// Reading from config here replaces any values set earlier through the setters.
		noLoginRedirectUrl = ResourceUtil.getString("config", "noLoginRedirectUrl");
		excludeUrls = ResourceUtil.getStringList("config", "excludeUrls");
	}

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		// getSession() creates a session when none exists, so a verified id can be stored on it
		// below.
		HttpSession session = request.getSession();
		String requestUri = request.getRequestURI();
		String contextPath = request.getContextPath();
		// Matching uses the application-relative path, e.g. "/app/login" with context "/app" gives
		// "/login".
		String url = requestUri.substring(contextPath.length());
		logger.debug("请求地址为："+url);
		logger.trace("loginFlagName="+loginFlagName+",noLoginRedirectUrl="+noLoginRedirectUrl);
		
		// 比对url是否在不需要拦截的地址内
		if (excludeUrls.contains(url)) {
			// Exclusion is an exact string match, so "/login/" or "/login/x" is not excluded by
			// "/login".
			logger.debug("本次请求不需要拦截["+url+"]");
			chain.doFilter(request, response);
		}
		// 请求解析
		else {
			// 从地址栏参数中获取
			String requestSessionId = request.getParameter("sessionId");
			// A non-empty sessionId query parameter takes precedence over the id cached in the
			// session.
			if (!StringUtils.isEmpty(requestSessionId)){
				if (OosUtil.isLogin(requestSessionId)) {
					logger.debug("单点认证成功！");
					// Caching the verified id lets later requests without the parameter take the
					// session branch.
					session.setAttribute("sessionId", requestSessionId);
					chain.doFilter(request, response);
				} else {
					logger.debug("单点认证失败！跳转至"+noLoginRedirectUrl);
					response.sendRedirect(noLoginRedirectUrl);
				}
			} else {
				String sessionId = (String) session.getAttribute("sessionId");
				// session内存在
				if (sessionId != null) {
					// The cached id is re-checked with the service on every request rather than
					// trusted once stored.
					if (OosUtil.isLogin(sessionId)) {
						logger.debug("单点认证成功！[客户端缓存]");
						chain.doFilter(request, response);
					} else {
						logger.debug("单点认证失败！[客户端缓存]跳转至"+noLoginRedirectUrl);
						response.sendRedirect(noLoginRedirectUrl);
					}
				}
				// session内不存在
				else {
					logger.debug("单点认证失败！[sessionId在客户端无缓存]跳转至"+noLoginRedirectUrl);
					response.sendRedirect(noLoginRedirectUrl);
				}
			}
		}
	}
	
	@Override
	public void destroy() {
	}

}
