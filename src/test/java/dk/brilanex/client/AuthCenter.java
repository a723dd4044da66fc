package dk.brilanex.client;

import dk.util.ResourceUtil;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import oos.OosServer;

/**
 * 测试用: 在OOS_URL的端口上启动一次替身认证中心,会话为s1和s2
 */
public class AuthCenter {
	private static Path sessions;

	public static synchronized Path start() throws Exception {
		// The synchronized null check makes repeated calls from several test classes reuse one
		// server and one file.
		if (sessions == null) {
			sessions = Files.write(Files.createTempFile("sessions", ".properties"), Arrays.asList("s1.name=Alice", "s2.name=Bob"));
			OosServer.start(new URL(ResourceUtil.getString("config", "OOS_URL")).getPort(), sessions);
		}
		return sessions;
	}
}
