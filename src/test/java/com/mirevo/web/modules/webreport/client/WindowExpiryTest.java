/*
 * Tests that a report window's life follows its user session, working through the window manager:
 * each test creates windows, binds them to stub sessions and checks what expiry undoes. Before
 * each test java.io.tmpdir points at a JUnit temporary folder. Afterwards the property is restored
 * and the shared manager destroyed, so no window carries over into the next test. One test expires
 * a window directly through a session listener. Another swaps the static configuration
 * reflectively so the manager's own daemon closes an idle window, and a third checks that a window
 * still serializes after its current report is set to a channel.
 */
package com.mirevo.web.modules.webreport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.Result;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;

import jet.server.api.ExpiryListener;
import jet.server.api.UserSession;

/**
 * A report window of the studio lives while its user session does: the session's expiry closes
 * it, removes its temporary folder, frees what it holds and leaves its id as expired.
 */
class WindowExpiryTest {

	/** A session that only keeps its expiry listeners. */
	static final class Session implements UserSession {
		/**
		 * Listeners are kept in a list so a test can assert that expiry unregistered the window
		 * from every session it was added to.
		 */
		final List<ExpiryListener> listeners = new ArrayList<ExpiryListener>();
		public String getID() { return "s1"; }
		public String getRealm() { return null; }
		public String getUserID() { return "u"; }
		public Object getValue(String name) { return null; }
		public void putValue(String name, Object value) {}
		public void removeValue(String name) {}
		public boolean isValid() { return true; }
		public void invalidate() {}
		public long getLastAccessTime() { return 0; }
		public void refreshLastAccessTime() {}
		public void addExpiryListener(ExpiryListener l) { listeners.add(l); }
		public void removeExpiryListener(ExpiryListener l) { listeners.remove(l); }
		public int indexOf(ExpiryListener l) { return listeners.indexOf(l); }
	}

	@TempDir
	Path tmp;
	/**
	 * Holds the property value seen before each test, so the after-each hook can put it back.
	 */
	private String oldTmp;

	@BeforeEach
	void tempInTempDir() {
		// a window's folder stands in java.io.tmpdir
		oldTmp = System.getProperty("java.io.tmpdir");
		// This must happen before any window is created, because a window's folder is made under
		// this directory, and the first test compares the folder's parent against it.
		System.setProperty("java.io.tmpdir", tmp.toString());
	}

	@AfterEach
	void dropManager() {
		System.setProperty("java.io.tmpdir", oldTmp);
		// Destroying the singleton keeps windows created in one test from being found or expired
		// in the next.
		WindowManager.getInstance().destroy();
	}

	@Test
	void sessionExpiryClosesTheWindowAndRecordsItsId() {
		WindowManager wm = WRPTClientContext.getWindowManager();
		ID tid = Tools.getUniqueID();
		ReportWindowImpl win = (ReportWindowImpl) wm.createWindow("s1", tid.toString(), null);
		assertSame(win, wm.getWindow(tid));
		File temp = new File(win.getTemporaryPath());
		assertTrue(temp.isDirectory());
		assertEquals(tmp.toFile(), temp.getParentFile());
		// The folder is named by the window id, and the returned path ends with a separator.
		assertTrue(win.getTemporaryPath().endsWith(tid + File.separator));

		Session bound = new Session();
		Session other = new Session();
		win.bindUserSession(bound);
		// The window listens on two sessions, one bound and one only registered; expiring through
		// the second must still detach it from both.
		other.addExpiryListener(win);

		boolean[] freed = { false };
		ID key = Tools.getUniqueID();
		// The flag records whether expiry calls discard on the objects the window holds.
		win.putObject(key, (Discardable) () -> freed[0] = true);

		KVMapDef st = new KVMapDef();
		st.put("zoom", 100);
		st.put("page", 1);
		win.setWindowStatus(st);
		KVMapDef st2 = new KVMapDef();
		st2.put("page", 2);
		// Setting a status merges into the stored one: page becomes 2 while zoom keeps 100 from
		// the first map, and a null argument returns the current status unchanged.
		assertEquals(100, win.setWindowStatus(st2).get("zoom"));
		assertEquals(2, win.getWindowStatus().get("page"));
		assertSame(win.getWindowStatus(), win.setWindowStatus(null));

		// Before expiry the id is not recorded as expired, so the check returns null.
		assertNull(wm.isExpiredId(tid));
		win.expire(other);

		assertTrue(other.listeners.isEmpty());
		assertTrue(bound.listeners.isEmpty());
		assertFalse(temp.exists());
		assertTrue(freed[0]);
		assertNull(wm.getWindow(tid));
		Result r = wm.isExpiredId(tid);
		// Only the low 28 bits of the error code are compared, since the mask clears the top four.
		assertEquals(524305, r.getErrorCode() & 0x0FFFFFFF);
	}

	@Test
	void theDaemonClosesAWindowWithoutHeartbeats() throws Exception {
		// a heartbeat period of 1 ms: a window is inactive 3 ms after its last heartbeat
		Field cf = WRPTClientContext.class.getDeclaredField("CF");
		cf.setAccessible(true);
		Object oldCf = cf.get(null);
		com.mirevo.web.util.Properties p = new com.mirevo.web.util.Properties();
		p.setProperty("window.heartbeat.period", "1");
		Constructor<?> config = Class.forName(WRPTClientContext.class.getName() + "$Config")
				.getDeclaredConstructor(com.mirevo.web.util.Properties.class);
		config.setAccessible(true);
		cf.set(null, config.newInstance(p));
		try {
			// The shared manager is destroyed first so that a fresh instance is made under the
			// swapped configuration.
			WindowManager.getInstance().destroy();
			WindowManager wm = WindowManager.newInstance(20, 16);
			ID tid = Tools.getUniqueID();
			wm.createWindow("s1", tid, null).bindUserSession(new Session());
			long end = System.currentTimeMillis() + 5000;
			// Polls every 20 ms for up to 5 seconds, stopping once the id is recorded as expired;
			// no heartbeat is ever sent.
			while (wm.isExpiredId(tid) == null && System.currentTimeMillis() < end)
				Thread.sleep(20);
			Result r = wm.isExpiredId(tid);
			assertEquals(524305, r.getErrorCode() & 0x0FFFFFFF);
			assertNull(wm.getWindow(tid));
		} finally {
			cf.set(null, oldCf);
		}
	}

	@Test
	void aWindowWhoseReportIsGoneStillDescribesItself() throws Exception {
		WindowManager wm = WRPTClientContext.getWindowManager();
		ReportWindowImpl win = (ReportWindowImpl) wm.createWindow("s1", Tools.getUniqueID(), new UserInfoImpl("admin"));
		win.bindUserSession(new Session());
		ID channel = Tools.getUniqueID();
		win.setCurrentReportAs(channel);
		// Setting only a channel leaves no link path, yet the JSON form still reports the channel
		// as its string.
		assertNull(win.getLinkPathDef());
		assertEquals(channel.toString(), win.toJSONObject().get("channel"));
	}
}
