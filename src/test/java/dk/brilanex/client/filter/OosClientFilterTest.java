/*
 * Runs OosClientFilter in an embedded Jetty server in front of the static files in the example
 * folder. It then sends requests that share one cookie store. The test checks that login.html is
 * let through and that requests with no session id, an empty one or an unknown one are redirected.
 * A session accepted once is remembered through its cookie, and is redirected again after the auth
 * center drops it.
 */
package dk.brilanex.client.filter;

import static org.junit.Assert.assertEquals;

import dk.brilanex.client.AuthCenter;

import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

public class OosClientFilterTest {
	private String base;

	@Test
	public void letsThroughOnlyLoggedInSessionIds() throws Exception {
		Path sessions = AuthCenter.start();
		// Port 0 lets the system pick a free port, which is read back into base below.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addFilter(OosClientFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
		context.setResourceBase("example");
		context.addServlet(DefaultServlet.class, "/");
		server.setHandler(context);
		server.start();
		// Without a cookie store the server's session cookie would not be sent again, and the next
		// request to "/" would be treated as new.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		try {
			assertEquals(200, status("/login.html"));
			assertEquals(302, status("/"));
			assertEquals(302, status("/?sessionId="));
			assertEquals(200, status("/?sessionId=s2"));
			assertEquals(200, status("/"));
			assertEquals(302, status("/?sessionId=unknown"));
			List<String> lines = Files.readAllLines(sessions);
			lines.removeIf(line -> line.startsWith("s2."));
			Files.write(sessions, lines);
			// This expects the filter to ask the auth center again rather than trust the
			// cookie-held session alone.
			assertEquals(302, status("/"));
		} finally {
			// Clears the JVM-wide cookie handler so later tests do not inherit these cookies.
			CookieHandler.setDefault(null);
			server.stop();
		}
	}

	private int status(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so the 302 itself is returned instead of the login page's
		// status.
		connection.setInstanceFollowRedirects(false);
		return connection.getResponseCode();
	}
}
