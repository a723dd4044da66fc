/*
 * Checks OosUtil session lookups against a started AuthCenter, and that an unreachable auth URL
 * counts as logged out.
 */
package dk.brilanex.client.util;

import static org.junit.Assert.*;

import dk.brilanex.client.AuthCenter;
import dk.util.ResourceUtil;

import java.util.Collections;

import org.junit.Test;

public class OosUtilTest {
	@Test
	public void answersFromTheAuthCenter() throws Exception {
		AuthCenter.start();
		assertTrue(OosUtil.isLogin("s1"));
		assertFalse(OosUtil.isLogin("unknown"));
		assertEquals(Collections.singletonMap("name", "Alice"), OosUtil.getAuthInfo("s1"));
		assertNull(OosUtil.getAuthInfo("unknown"));
		assertEquals("Alice", OosUtil.getAuthInfo("s1", "name"));
	}

	@Test
	public void isNotLoggedInWhenTheAuthCenterCannotBeReached() {
		OosUtil.setOosURL("http://localhost:1");
		try {
			assertFalse(OosUtil.isLogin("s1"));
		} finally {
			// Restored in finally because the URL is static state shared with the other test,
			// whose order JUnit does not fix.
			OosUtil.setOosURL(ResourceUtil.getString("config", "OOS_URL"));
		}
	}
}
