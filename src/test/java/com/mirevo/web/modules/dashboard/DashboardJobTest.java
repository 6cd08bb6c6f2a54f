/*
 * Integration tests that pass the licence check, start a real HTTP server and admin server on a
 * temporary report home, log admin in through the session manager and drive the dashboard actions
 * as the web client does, through DashboardActionFactory. Calls within a test share one process
 * ID, so a dashboard created by one action is found by the next through its dsbid. start copies
 * the shipped configuration, moves the ports to free ones and points reporthome at the copy; each
 * test stops its server in finally, and leave() resets the licence check afterwards. run turns
 * key/value pairs into action parameters, and dsbs unwraps the dsbs array of a successful result.
 */
package com.mirevo.web.modules.dashboard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mirevo.web.ActionEnvImpl;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.UserInfo;
import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.action.ComponentActionFactory;
import com.mirevo.web.modules.dashboard.service.action.AbstractAction;
import com.mirevo.web.modules.dashboard.service.action.DashboardActionFactory;
import com.mirevo.web.modules.dashboard.service.util.DashboardProvider;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import jet.BehindLicence;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.ResourceManager;
import jet.server.api.UserSession;
import jet.server.api.http.HttpUtil;
import jet.server.jrserver.JRUserSessionManager;
import server.servlet.http.HttpAdminServer;

/** Behind the licence check, as admin of the running server: a dashboard is created, filled, saved and got back. */
public class DashboardJobTest {

	/**
	 * start passes the licence check for every test, so it is reset here even when a test fails.
	 */
	@AfterEach
	void leave() {
		BehindLicence.reset();
	}

	/**
	 * start calls this once for each port it rewrites in server.properties.
	 */
	static int freePort() throws Exception {
		return jet.server.ServerPagesTest.freePort();
	}

	/** The server of the report home, behind the check, as SecurityJobTest starts it. */
	public static server.servlet.http.HttpServer start(Path home) throws Exception {
		// Only three files of the shipped bin folder and the default realm's properties are
		// copied. server.properties is written from the shipped one with its ports replaced, so
		// the replace calls only take effect while the shipped file holds exactly
		// httpserver.port=8888 and httpserver.admin.port=8889.
		Path bin = Files.createDirectories(home.resolve("bin"));
		for (String f : new String[] { "servlet.properties", "admin.properties", "security.xml" })
			Files.copy(Path.of("src/main/dist/bin", f), bin.resolve(f), StandardCopyOption.REPLACE_EXISTING);
		Path realm = Files.createDirectories(home.resolve("realms/defaultRealm"));
		Files.copy(Path.of("src/main/dist/realms/defaultRealm/realm.properties"), realm.resolve("realm.properties"));
		int port = freePort();
		Files.writeString(bin.resolve("server.properties"), Files.readString(Path.of("src/main/dist/bin/server.properties"))
				.replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort()));
		// ServerEnv.homePath is cleared after reporthome is set and before any server is built, so
		// no home path left in that static field by an earlier test remains.
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();
		// a server quit before stops its servlets on its own thread, which clears the report server HttpUtil holds
		for (int i = 0; i < 50 && HttpUtil.getHttpRptServer() != null; i++)
			Thread.sleep(100);
		// The admin server is built over the server's properties and attached to the HTTP server,
		// and it is started before the HTTP server.
		server.servlet.http.HttpServer server = new server.servlet.http.HttpServer(new ExProperties(), false);
		HttpAdminServer admin = new HttpAdminServer(ServerEnv.getServerProps(), server);
		server.setAdminServer(admin);
		admin.start();
		server.start();
		// Polls the HTTP port up to 50 times at 100 ms, about 5 seconds, until a socket connects.
		// If none ever does, the loop just ends and the server is returned anyway.
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException e) {
				Thread.sleep(100);
			}
		}
		return server;
	}

	/**
	 * kv holds alternating names and values, so an odd count reads past its end. The same
	 * parameter object goes both into the environment and to doAction. Calls with the same pid act
	 * on the same process's dashboards.
	 */
	private static ActionResult run(ID pid, UserInfo user, String action, String... kv) {
		ActionParameterImpl p = new ActionParameterImpl(action);
		for (int i = 0; i < kv.length; i += 2)
			p.setParameter(kv[i], kv[i + 1]);
		AbstractAction a = (AbstractAction) new DashboardActionFactory().createAction(new ActionEnvImpl(p, "dashboard", pid, user, null));
		return a.doAction(p);
	}

	/**
	 * A dashboard is created, a slider is inserted into its north region, and the client's JSON is
	 * sent back with two library components in the body. The save must be refused for a folder
	 * that is missing and accepted for /dsb.
	 */
	@Test
	void aDashboardWithTwoComponentsAndASliderIsSavedAndGotBack(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			// Admin is logged in for the active realm with a null password, and that session's
			// user ID backs the UserInfo given to every action.
			UserSession session = ((JRUserSessionManager) HttpUtil.getHttpRptServer().getUserSessionManager()).loginExternalAuthorized(ServerEnv.getActiveRealm(), "admin", null);
			UserInfo admin = new UserInfoImpl(session.getUserID());
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			Hashtable folder = new Hashtable();
			folder.put("jrs.node_name", "dsb");
			// /dsb must exist before SaveDashboardAction targets it; the refused save below uses
			// /none, which is never created.
			rm.addFolder("admin", "/", folder);
			ID pid = Tools.getUniqueID();

			ActionResult r = run(pid, admin, "CreateDashboardAction");
			// This dsbid keys every later action on this dashboard through jrd_dsbid.
			String id = (String) ((KVMapDef) r.getResultObject()).get("dsbid");
			assertTrue(run(pid, admin, "InsertSliderAction", "jrd_dsbid", id, "jrd_dest", "north",
					"jrd_objdef", "{\"id\":\"s1\",\"lctype\":\"slider\",\"lcdef\":{\"min\":0,\"max\":10}}").isOK());
			// the client's dashboard: the slider and two library components
			JSONObject dsb = dsbs(run(pid, admin, "GetDashboardAction", "jrd_dsbid", id)).getJSONObject(0);
			assertEquals("Dashboard 1", dsb.getString("name"));
			JSONArray body = new JSONArray();
			body.put(new JSONObject("{\"id\":\"c1\",\"lcres\":{\"path\":\"/COMPONENT_LIB/sales.lc\"}}"));
			body.put(new JSONObject("{\"id\":\"c2\",\"lcres\":{\"path\":\"/COMPONENT_LIB/costs.lc\"}}"));
			// Only the body region is replaced. The north region with the slider stays in the JSON
			// sent back, and the later checks of north rely on it.
			dsb.getJSONObject("regions").put("body", body);

			// a folder that does not exist is refused
			WRException we = assertThrows(WRException.class, () -> run(pid, admin, "SaveDashboardAction", "jrd_dsbid", id,
					"jrd_dsbdef", dsb.toString(), "jrd_savedef", "{\"name\":\"sales.dsh\",\"folder\":\"/none\"}"));
			// The mask keeps the low 28 bits and drops the high four, so the code compares the
			// same whichever module raised it.
			assertEquals(262151, we.getErrorCode() & 0x0FFFFFFF);
			assertTrue(run(pid, admin, "SaveDashboardAction", "jrd_dsbid", id, "jrd_dsbdef", dsb.toString(),
					"jrd_savedef", "{\"name\":\"sales.dsh\",\"folder\":\"/dsb\"}").isOK());

			// the session's dashboard, and the saved one read back from the server
			Dashboard saved = DashboardProvider.getInstance().getDashboard(admin, new ResourceDef("/dsb/sales.dsh", -1, false));
			// Both the session's dashboard, from GetDashboardAction with no id, and the saved one
			// must carry the same id, both body components in their order and the slider in north.
			for (JSONObject d : new JSONObject[] { dsbs(run(pid, admin, "GetDashboardAction")).getJSONObject(0), saved.toJSONObject() }) {
				assertEquals(id, d.getString("id"));
				assertEquals(2, d.getJSONObject("regions").getJSONArray("body").length());
				assertEquals("/COMPONENT_LIB/costs.lc", d.getJSONObject("regions").getJSONArray("body").getJSONObject(1).getJSONObject("lcres").getString("path"));
				assertEquals("s1", d.getJSONObject("regions").getJSONArray("north").getJSONObject(0).getString("id"));
			}
			// a component's data before its gadget's engine is opened: the component actions refuse it
			ActionParameterImpl p = new ActionParameterImpl("GetBodyBindDataAction");
			p.setParameter("jrd_dsbid", id);
			p.setParameter("jrd_lcid", "c1");
			AbstractAction a = (AbstractAction) new ComponentActionFactory().createAction(new ActionEnvImpl(p, "component", pid, admin, null));
			assertEquals(65538, assertThrows(WRException.class, () -> a.doAction(p)).getErrorCode() & 0x0FFFFFFF);
		} finally {
			// This runs even when an assertion fails, so the server is stopped before the next
			// test starts its own.
			server.quitWithoutExit();
		}
	}

	/** A URL dashboard (resource type 42) opens with the gadget "urlgadget" in its body, whose module takes the URL as "src". */
	@Test
	void aUrlDashboardShowsItsUrlInItsBody(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			UserInfo admin = new UserInfoImpl(((JRUserSessionManager) HttpUtil.getHttpRptServer().getUserSessionManager())
					.loginExternalAuthorized(ServerEnv.getActiveRealm(), "admin", null).getUserID());
			ID pid = Tools.getUniqueID();
			// The path is the URL itself, and dname is expected back as the dashboard's name.
			ActionResult r = run(pid, admin, "OpenDashboardAction", "jrd_dsbres", "{\"path\":\"http://127.0.0.1/sales.html\",\"type\":42,\"dname\":\"Sales page\"}");
			JSONObject dsb = dsbs(run(pid, admin, "GetDashboardAction", "jrd_dsbid", (String) ((KVMapDef) r.getResultObject()).get("dsbid"))).getJSONObject(0);
			assertEquals("Sales page", dsb.getString("name"));
			JSONObject gadget = dsb.getJSONObject("regions").getJSONArray("body").getJSONObject(0);
			assertEquals("urlgadget", gadget.getString("id"));
			assertEquals("http://127.0.0.1/sales.html", gadget.getJSONObject("module").getJSONObject("params").getString("src"));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * An image published on the server (a PNG of /dsb) inserted into a dashboard is copied into the
	 * dashboard's folder; saved with the dashboard and opened again, the opened dashboard's folder
	 * holds it, and the opened dashboard saves under its own name and under another, its folder the
	 * dashboard's file and the image. An image the server does not have, or a file of the server's
	 * disk, is refused.
	 */
	@Test
	void anInsertedImageIsInTheDashboardsFolderAfterSaveAndReopen(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			UserInfo admin = new UserInfoImpl(((JRUserSessionManager) HttpUtil.getHttpRptServer().getUserSessionManager())
					.loginExternalAuthorized(ServerEnv.getActiveRealm(), "admin", null).getUserID());
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			Hashtable folder = new Hashtable();
			folder.put("jrs.node_name", "dsb");
			rm.addFolder("admin", "/", folder);
			// A 3x2 RGB PNG is written into the home and registered under /dsb as a resource whose
			// jrs.report is the file's path. Every copy is compared with the bytes of this file.
			Path png = home.resolve("harbour_logo.png");
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(3, 2, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png.toFile());
			Hashtable image = new Hashtable();
			image.put("jrs.node_type", "0");
			image.put("jrs.node_name", "harbour_logo.png");
			image.put("jrs.report", png.toString());
			rm.addResource("admin", "/dsb", image);
			ID pid = Tools.getUniqueID();
			String id = (String) ((KVMapDef) run(pid, admin, "CreateDashboardAction").getResultObject()).get("dsbid");
			// The image is named by its server path with type 2. After insertion its copy is
			// expected in the temporary folder that ResourceKit.getDTempPath builds from the
			// process and dashboard ids.
			assertTrue(run(pid, admin, "InsertImageAction", "jrd_dsbid", id, "jrd_objdef", "{\"name\":\"/dsb/harbour_logo.png\",\"type\":2}").isOK());
			Path copy = Path.of(ResourceKit.getDTempPath(pid.toString(), id), "harbour_logo.png");
			assertArrayEquals(Files.readAllBytes(png), Files.readAllBytes(copy));
			// A server path that was never added and the raw disk path of the same PNG must both
			// fail with the same code, and they come back as an error result, not as an exception.
			for (String name : new String[] { "/dsb/none.png", png.toString() })
				assertEquals(262151, run(pid, admin, "InsertImageAction", "jrd_dsbid", id, "jrd_objdef", "{\"name\":\"" + name + "\",\"type\":2}")
						.getException().getErrorCode() & 0x0FFFFFFF);

			JSONObject dsb = dsbs(run(pid, admin, "GetDashboardAction", "jrd_dsbid", id)).getJSONObject(0);
			// The regions are replaced by a body of one image gadget whose src is the bare file
			// name, which names the copy in the dashboard's folder.
			dsb.put("regions", new JSONObject("{\"body\":[{\"id\":\"img1\",\"lctype\":\"image\",\"src\":\"harbour_logo.png\"}]}"));
			assertTrue(run(pid, admin, "SaveDashboardAction", "jrd_dsbid", id, "jrd_dsbdef", dsb.toString(),
					"jrd_savedef", "{\"name\":\"harbour.dsh\",\"folder\":\"/dsb\"}").isOK());
			// Opening the saved file gives the dsbid of the opened dashboard. Its folder must hold
			// the image bytes again, so the image is kept with the saved dashboard.
			ActionResult opened = run(pid, admin, "OpenDashboardAction", "jrd_dsbres", "{\"path\":\"/dsb/harbour.dsh\"}");
			String reopened = (String) ((KVMapDef) opened.getResultObject()).get("dsbid");
			assertEquals("harbour_logo.png", dsbs(run(pid, admin, "GetDashboardAction", "jrd_dsbid", reopened)).getJSONObject(0)
					.getJSONObject("regions").getJSONArray("body").getJSONObject(0).getString("src"));
			assertArrayEquals(Files.readAllBytes(png), Files.readAllBytes(Path.of(ResourceKit.getDTempPath(pid.toString(), reopened), "harbour_logo.png")));
			// Saving the opened dashboard over its own file and under a new name must each leave
			// the folder of the saved version holding exactly the dashboard file and the image.
			// The sets ignore the order of the listing.
			for (String name : new String[] { "harbour.dsh", "harbour_copy.dsh" }) {
				ActionResult saved = run(pid, admin, "SaveDashboardAction", "jrd_dsbid", reopened, "jrd_dsbdef", dsb.toString(),
						"jrd_savedef", "{\"name\":\"" + name + "\",\"folder\":\"/dsb\"}");
				assertTrue(saved.isOK(), String.valueOf(saved.getException()));
				// The folder is found as the parent of the real path of version -1 of the file
				// just saved.
				assertEquals(java.util.Set.of(name, "harbour_logo.png"),
						java.util.Set.of(Path.of(rm.getVersion("admin", "/dsb/" + name, -1).getRealPath()).getParent().toFile().list()));
			}
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * The gadget's properties dialog (ChangePropertiesAction) on a field of its table: the colour
	 * chosen is the field's in the gadget's report and web object; a property the field lacks, and
	 * one of a component the report lacks, are left out.
	 */
	@Test
	void aGadgetsFieldTakesTheColourOfThePropertiesDialog(@TempDir Path home) throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			// Here admin is a plain UserInfoImpl with no login, and the gadget's engine comes from
			// LibraryComponentJobTest.openGadget.
			UserInfo admin = new UserInfoImpl("admin");
			com.mirevo.web.modules.component.service.LCSetEngineImpl lse = com.mirevo.web.modules.component.LibraryComponentJobTest.openGadget(home, admin, false);
			ID pid = Tools.getUniqueID();
			String id = (String) ((KVMapDef) run(pid, admin, "CreateDashboardAction").getResultObject()).get("dsbid");
			// The engines are set by hand where the action reads them in the process's virtual
			// files: the set engine as attribute lse on dashboard/<id>, and the engine of c1 as
			// attribute lce on gadget/c1 below it.
			com.mirevo.web.vfs.VFile dsb = com.mirevo.web.service.ServiceContext.getInstance().getVFS().getProc().getFile(pid.toString()).getFile("dashboard/" + id);
			dsb.setAttribute("lse", lse);
			new com.mirevo.web.vfs.MemvDir(new com.mirevo.web.vfs.MemvDir(dsb, "gadget"), "c1").setAttribute("lce", lse.getLCEngine("c1"));
			// The props mix one the field has (Foreground), one it lacks (Shade) and one whose
			// parent names a component the report lacks, and the result must still be OK.
			ActionResult r = com.mirevo.web.modules.component.LibraryComponentJobTest.run(pid, admin, "ChangePropertiesAction", "jrd_dsbid", id, "jrd_lcid", "c1",
					"jrd_objdef", "{\"name\":\"JetRptDBField1\",\"props\":[{\"name\":\"Foreground\",\"type\":2,\"value\":\"#ff0000\"},"
							+ "{\"name\":\"Shade\",\"type\":3,\"value\":\"dark\"},{\"name\":\"Italic\",\"type\":1,\"value\":true,\"parent\":\"NoTable\"}]}");
			assertTrue(r.isOK(), String.valueOf(r.getException()));
			jet.controls.JetObject field = lse.getLCEngine("c1").getWebReport().getJetRptSet().getCurReport().nameToObject("JetRptDBField1");
			// #ff0000 is expected as java.awt.Color.RED on the report's own field, and Shade stays
			// absent.
			assertEquals(java.awt.Color.RED, field.nameToProperty("Foreground").getObject());
			assertEquals(null, field.nameToProperty("Shade"));
			// a change of none but properties the field lacks changes nothing (threw NullPointerException)
			assertTrue(com.mirevo.web.modules.component.LibraryComponentJobTest.run(pid, admin, "ChangePropertiesAction", "jrd_dsbid", id, "jrd_lcid", "c1",
					"jrd_objdef", "{\"name\":\"JetRptDBField1\",\"props\":[{\"name\":\"Shade\",\"type\":3,\"value\":\"dark\"}]}").isOK());
			assertEquals(java.awt.Color.RED, field.nameToProperty("Foreground").getObject());
			// The web object read back carries the colour as its signed RGB int: -65536 is
			// 0xFFFF0000, opaque red.
			r = com.mirevo.web.modules.component.LibraryComponentJobTest.run(pid, admin, "GetComponentAction", "jrd_dsbid", id, "jrd_lcid", "c1", "jrd_comp", "JetRptDBField1");
			assertEquals("{\"v\":\"-65536\"}", String.valueOf(((com.mirevo.web.beans.WebRptObject) r.getResultObject()).getPropertyByName("Foreground")));
		} finally {
			server.quitWithoutExit();
		}
	}

	/**
	 * Fails the test with the result's exception text when the result is not OK, and otherwise
	 * returns the dsbs array of its KVMapDef.
	 */
	private static JSONArray dsbs(ActionResult r) {
		assertTrue(r.isOK(), String.valueOf(r.getException()));
		return (JSONArray) ((KVMapDef) r.getResultObject()).get("dsbs");
	}
}
