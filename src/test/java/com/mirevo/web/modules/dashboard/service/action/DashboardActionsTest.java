/*
 * Unit tests of the dashboard actions with no server. Each test builds its own ServiceContext over
 * a temporary folder and seeds dashboard entries in the virtual file system by hand, the way
 * CreateDashboardAction leaves them. Actions run through an ActionEnv that gives only the module
 * name, the process ID and the temp folder. Results are checked by their error code with the high
 * four bits masked off, or by the entries left under the process.
 */
package com.mirevo.web.modules.dashboard.service.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import jet.server.jrserver.JRRptServer;
import jet.server.service.ServiceEnv;

/**
 * The dashboard actions keep the dashboards of a process under "dashboard/<id>" in the service's
 * virtual file system, as CreateDashboardAction leaves them.
 */
class DashboardActionsTest {

	/**
	 * JUnit injects a fresh folder for each test, and the context uses it as both its temp path
	 * and its report home.
	 */
	@TempDir
	Path tmp;

	private ServiceContext ctx;
	/**
	 * One process ID per test instance; env() and entry() both use it, so the actions find the
	 * seeded entries.
	 */
	private final ID pid = Tools.getUniqueID();

	/**
	 * A context left over is destroyed first, so the check that init refuses with no context can
	 * hold; only then is the test's own context made.
	 */
	@BeforeEach
	void noContextRefusesThenMakeOne() {
		// the context of a server started by an earlier test (its shutdown stops before its service manager quits)
		if (ServiceContext.getInstance() != null)
			ServiceContext.getInstance().destroy();
		WRException we = assertThrows(WRException.class, () -> new GetDashboardAction().init(env()));
		assertEquals(65538, code(we.getErrorCode()));

		String t = tmp.toString() + File.separator;
		// The config is empty and no report server is given, so nothing here can reach a running
		// server.
		ctx = new ServiceContext(new ServiceEnv() {
			public Properties getConfig() { return new Properties(); }
			public String getTempPath() { return t; }
			public String getReportHome() { return t; }
			public JRRptServer getRptServer() { return null; }
		});
	}

	@AfterEach
	void destroyContext() {
		if (ctx != null) {
			ctx.destroy();
		}
	}

	/** The error code without the module flag of its high bits. */
	private static int code(int err) {
		return err & 0x0FFFFFFF;
	}

	/**
	 * Only the module name, the process ID and the temp folder are given; every other member
	 * returns null.
	 */
	private ActionEnv env() {
		return new ActionEnv() {
			public String getActionName() { return null; }
			public ActionParameter getActionParameter() { return null; }
			public String getModuleName() { return "dashboard"; }
			public ID getPID() { return pid; }
			public Result getResult() { return null; }
			public UserInfo getUserInfo() { return null; }
			public File getTempDir() { return tmp.toFile(); }
		};
	}

	/**
	 * init runs before doAction on each call, and kv is read in name/value pairs.
	 */
	private ActionResult run(AbstractAction a, String... kv) {
		a.init(env());
		ActionParameterImpl p = new ActionParameterImpl("x");
		for (int i = 0; i < kv.length; i += 2) {
			p.setParameter(kv[i], kv[i + 1]);
		}
		return a.doAction(p);
	}

	/** What CreateDashboardAction leaves: the entry with its dashboard and its order. */
	private Dashboard entry(String id, int order) {
		// The process folder and its dashboard folder are made only when absent, so several
		// entries share one dashboard folder. dsbObject and __order__ are the attributes the
		// actions read.
		VFile proc = ctx.getVFS().getProc().getFile(pid.toString());
		if (proc == null) {
			proc = new MemvDir(ctx.getVFS().getProc(), pid.toString());
		}
		VFile dir = proc.getFile("dashboard");
		if (dir == null) {
			dir = new MemvDir(proc, "dashboard");
		}
		Dashboard d = Dashboard.parse(new JSONObject("{\"id\":\"" + id + "\",\"name\":\"D " + id + "\"}"));
		VFile f = new MemvDir(dir, id);
		f.setAttribute("dsbObject", d);
		f.setAttribute("__order__", order);
		return d;
	}

	@Test
	void dashboardsComeInTheirOrderOrOneById() {
		// The entries are added out of order (b, a, c with orders 2, 0, 1), so the expected "a c
		// b" shows the listing follows __order__ rather than the order of insertion or the names.
		entry("b", 2);
		entry("a", 0);
		entry("c", 1);

		ActionResult r = run(new GetDashboardAction());
		assertTrue(r.isOK());
		assertEquals("a c b", ids(r));
		// With jrd_dsbid only that dashboard is listed.
		assertEquals("c", ids(run(new GetDashboardAction(), "jrd_dsbid", "c")));
	}

	private static String ids(ActionResult r) {
		JSONArray dsbs = (JSONArray) ((KVMapDef) r.getResultObject()).get("dsbs");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < dsbs.length(); i++) {
			b.append(i > 0 ? " " : "").append(((JSONObject) dsbs.get(i)).getString("id"));
		}
		return b.toString();
	}

	@Test
	void sliderGadgetGoesIntoTheRegion() {
		Dashboard d = entry("d1", 0);

		// Leaving out jrd_objdef gives an error result rather than an exception.
		ActionResult r = run(new InsertSliderAction(), "jrd_dsbid", "d1", "jrd_dest", "north");
		assertEquals(524293, code(r.getErrorCode()));

		r = run(new InsertSliderAction(), "jrd_dsbid", "d1", "jrd_dest", "north",
				"jrd_objdef", "{\"lctype\":\"slider\",\"lcdef\":{}}");
		assertTrue(r.isOK());
		Gadget g = (Gadget) r.getResultObject();
		// The north region, absent from the parsed dashboard, holds exactly the new gadget, and
		// assertSame shows the dashboard's JSON holds the gadget's own JSON object.
		assertEquals(1, d.toJSONObject().getJSONObject("regions").getJSONArray("north").length());
		assertSame(g.toJSONObject(), d.toJSONObject().getJSONObject("regions").getJSONArray("north").get(0));

		// bad JSON is an error result, not an exception
		assertEquals(196610, code(run(new InsertSliderAction(), "jrd_dsbid", "d1", "jrd_objdef", "{lctype").getErrorCode()));
	}

	@Test
	void clientVersionReplacesTheDashboardUnderItsId() {
		entry("d1", 0);
		// A missing jrd_dsbdef and JSON that cannot be parsed give two different codes.
		assertEquals(524293, code(run(new SynDashboardAction(), "jrd_dsbid", "d1").getErrorCode()));
		assertEquals(196608, code(run(new SynDashboardAction(), "jrd_dsbid", "d1", "jrd_dsbdef", "{").getErrorCode()));

		// The client's JSON names id other, but the stored dashboard keeps d1, the id of its
		// entry, and takes the name Sales; the listing still shows only d1.
		ActionResult r = run(new SynDashboardAction(), "jrd_dsbid", "d1", "jrd_dsbdef", "{\"id\":\"other\",\"name\":\"Sales\"}");
		assertTrue(r.isOK());
		Dashboard d = (Dashboard) ctx.getVFS().getProc().getFile(pid + "/dashboard/d1").getAttribute("dsbObject");
		assertEquals("d1", d.getId());
		assertEquals("Sales", d.getName());
		assertEquals("d1", ids(run(new GetDashboardAction())));
	}

	@Test
	void closeRemovesTheEntry() {
		entry("d1", 0);
		entry("d2", 1);

		assertTrue(run(new CloseDashboardAction(), "jrd_dsbid", "d1").isOK());
		VFile dir = ctx.getVFS().getProc().getFile(pid + "/dashboard");
		assertNull(dir.getFile("d1"));
		// Only d2 is left in the dashboard folder.
		assertEquals(1, dir.listFiles(null).size());
		// an unknown id releases nothing and still succeeds
		assertTrue(run(new CloseDashboardAction(), "jrd_dsbid", "d1").isOK());
		assertEquals(1, dir.listFiles(null).size());
	}

	@Test
	void closeReleasesTheEntryWhenItsReportSetCantBeReleased() {
		entry("d1", 0);
		VFile f = ctx.getVFS().getProc().getFile(pid + "/dashboard/d1");
		// A gadget folder and the session and report set attributes make the close try to release
		// a report set, with no server to release it.
		new MemvDir(f, "gadget");
		f.setAttribute("jrd_session", "s1");
		f.setAttribute("jrd_rptset", "set1:rpt1");

		// A RuntimeException is swallowed, so the checks below show that the entry, its gadget
		// folder and its dashboard attribute are gone either way.
		try {
			run(new CloseDashboardAction(), "jrd_dsbid", "d1");
		} catch (RuntimeException e) {
			// no report server runs, so the report set can't be released
		}
		assertNull(ctx.getVFS().getProc().getFile(pid + "/dashboard/d1"));
		assertNull(f.getFile("gadget"));
		assertNull(f.getAttribute("dsbObject"));
	}
}
