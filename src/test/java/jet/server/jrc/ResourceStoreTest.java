/*
 * Starts the whole HTTP report server with its admin server on free ports over a temporary report
 * home, and drives its resource manager as user admin. The tests publish files and catalogs, list
 * and read them back after a stop and restart, and remove and rename nodes and versions. They also
 * set and inherit folder permissions and keep result versions within a limit. Every test starts
 * the server through start and stops it with quitWithoutExit in a finally block. The tests share
 * one report home, so each works in folders and input directories of its own.
 */
package jet.server.jrc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.cs.ExProperties;
import jet.server.ServerEnv;
import jet.server.api.PathInfo;
import jet.server.api.ResourceManager;
import jet.server.api.RptServerException;
import jet.server.api.VersionRecord;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.db.core.GlobalDataService;
import server.servlet.http.HttpAdminServer;
import server.servlet.http.HttpServerBase;

/** The server's start creates its database; files published into a folder are listed and read back, also after a restart. */
class ResourceStoreTest {

	/** The report home of the class's tests: the realm's resource tree stands once a JVM, on the database of its first start. */
	@TempDir
	static Path home;

	/**
	 * Runs once for the class: the server settings are copied from src/main/dist/bin, a path
	 * relative to the working directory, and reporthome points the server at the temporary home.
	 */
	@BeforeAll
	static void makeHome() throws Exception {
		Path bin = Files.createDirectories(home.resolve("bin"));
		for (String f : new String[] { "servlet.properties", "admin.properties" })
			Files.copy(Path.of("src/main/dist/bin", f), bin.resolve(f));
		System.setProperty("reporthome", home.toString());
	}

	/**
	 * Runs after each test, so the next start in the same JVM begins with the licence reset and
	 * the global data service shut down.
	 */
	@AfterEach
	void leave() {
		BehindLicence.reset();
		GlobalDataService.shutdown();
	}

	static int freePort() throws Exception {
		return jet.server.ServerPagesTest.freePort();
	}

	/** Starts the server from the shipped settings, on free ports. */
	static server.servlet.http.HttpServer start(Path home) throws Exception {
		// String.replace only swaps the ports when the shipped file holds exactly these two lines;
		// otherwise the shipped ports stay.
		Files.writeString(home.resolve("bin/server.properties"), Files.readString(Path.of("src/main/dist/bin/server.properties"))
				.replace("httpserver.port=8888", "httpserver.port=" + freePort())
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort()));
		// Reset before every start, restarts within a test included, and before
		// ServerEnv.getServerProps is read for the admin server.
		ServerEnv.homePath = null;
		BehindLicence.pass();
		server.servlet.http.HttpServer server = new server.servlet.http.HttpServer(new ExProperties(), false);
		// The admin server is built on the same settings, attached to the server and started
		// before it; the loop below polls every 20 ms, and the test's 120-second timeout ends an
		// endless wait.
		HttpAdminServer admin = new HttpAdminServer(ServerEnv.getServerProps(), server);
		server.setAdminServer(admin);
		admin.start();
		server.start();
		// a stop before both listen on all their addresses would leave some listening
		while (server.getState() != HttpServerBase.ServerStarted || admin.getState() != HttpServerBase.ServerStarted)
			Thread.sleep(20);
		return server;
	}

	@Test
	@Timeout(120)
	void publishedFilesAreListedReadBackAndFoundAfterARestart() throws Exception {
		Path src = Files.createDirectories(home.resolve("in"));
		server.servlet.http.HttpServer server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			Hashtable folder = new Hashtable();
			folder.put("jrs.node_name", "probe");
			// Makes /probe in the root folder with only its name, unlike /store below, which also
			// gets a real path.
			rm.addFolder("admin", "/", folder);
			for (String name : new String[] { "a.txt", "b.txt" }) {
				Path f = Files.writeString(src.resolve(name), "text of " + name);
				Hashtable res = new Hashtable();
				res.put("jrs.node_name", name);
				// Type "0" with jrs.report publishes the file at that path as a report's file;
				// addResource returns the new version's record.
				res.put("jrs.node_type", "0");
				res.put("jrs.report", f.toString());
				assertNotNull(rm.addResource("admin", "/probe", res));
			}
		} finally {
			server.quitWithoutExit();
		}
		// Checked between the two runs: the first run created the database under home/db, which
		// the second run opens again.
		assertTrue(Files.exists(home.resolve("db/server.properties")), "no database under the report home");
		server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			// A TreeMap sorts by name, so the key string is "[a.txt, b.txt]" whatever order
			// getSubnodes returns.
			TreeMap<String, PathInfo> listed = new TreeMap<>();
			for (Object o : rm.getSubnodes("admin", "/probe"))
				listed.put(((PathInfo) o).getName(), (PathInfo) o);
			assertEquals("[a.txt, b.txt]", listed.keySet().toString());
			for (PathInfo p : listed.values())
				assertEquals(1, p.getLatestVersionNumber());
			// Each file was published once, so each has latest version 1 and one report version.
			assertEquals(1, rm.getReportVersions("admin", "/probe/b.txt").size());
			// the folders of a folder, not its files
			assertTrue(rm.getFoldersInPath("admin", "/").stream().anyMatch(f -> f.getName().equals("probe")));
			// /probe holds only files, so it has no folders.
			assertTrue(rm.getFoldersInPath("admin", "/probe").isEmpty());
			VersionRecord v = rm.getVersion("admin", "/probe/a.txt", 1);
			assertEquals(1, v.getVersionNumber());
			// The version's real path names a stored file whose text is what the first run wrote.
			assertEquals("text of a.txt", Files.readString(new File(v.getRealPath()).toPath()));
			// A path that does not exist comes back from getSubnodes as an RptServerException
			// wrapping UnknownResource, while removeNode in the next test throws UnknownResource
			// directly.
			RptServerException e = assertThrows(RptServerException.class, () -> rm.getSubnodes("admin", "/no/such"));
			assertTrue(e.getCause() instanceof UnknownResource);
		} finally {
			server.quitWithoutExit();
		}
	}

	/** Publishes one item into /store: its name, type ("0" a report's file, "2" a catalog) and file. */
	static VersionRecord publish(ResourceManager rm, String name, String type, Path file) throws Exception {
		// Type "2" puts the file under jrs.catalog and any other type under jrs.report; the item
		// always goes into /store.
		Hashtable res = new Hashtable();
		res.put("jrs.node_name", name);
		res.put("jrs.node_type", type);
		res.put(type.equals("2") ? "jrs.catalog" : "jrs.report", file.toString());
		return rm.addResource("admin", "/store", res);
	}

	@Test
	@Timeout(120)
	void aRemovedResourceAndVersionAreGoneARenamedOneKeepsItsNewNameAfterARestartAndACatalogsVersionsAreListed() throws Exception {
		Path src = Files.createDirectories(home.resolve("in2"));
		server.servlet.http.HttpServer server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			Hashtable folder = new Hashtable();
			folder.put("jrs.node_name", "store");
			// Gives /store a real path on disk under the home, read back after the restart through
			// getRealPathOfNode.
			folder.put("jrs.node_real_path", Files.createDirectories(home.resolve("store")).toString());
			rm.addFolder("admin", "/", folder);
			// Builds a default catalog file at in2/r.cat; home/temp is created before Save writes
			// it.
			jet.universe.JetUUniverse cat = jet.universe.JetUUniverse.BuildDefaultUniverse(src.resolve("r.cat").toString(), "Data Source 1");
			Files.createDirectories(home.resolve("temp"));
			cat.Save();
			// Two rounds: a.txt is rewritten with "version 1", then "version 2", and republished
			// each time, and r.cat is republished unchanged, so both end with versions 1 and 2.
			for (int i = 1; i <= 2; i++) {
				publish(rm, "a.txt", "0", Files.writeString(src.resolve("a.txt"), "version " + i));
				publish(rm, "r.cat", "2", src.resolve("r.cat"));
			}
			publish(rm, "b.txt", "0", Files.writeString(src.resolve("b.txt"), "b"));
			// Removes a.txt's version 1 by the version ID its record gives; an ID that is no
			// number must return without throwing, or the test fails.
			rm.removeVersion("admin", rm.getVersion("admin", "/store/a.txt", 1).getVersionID());
			rm.removeVersion("admin", "not a number");
			// Removes b.txt with all its versions; removing a name the folder lacks throws
			// UnknownResource.
			rm.removeNode("admin", "/store/b.txt");
			assertThrows(UnknownResource.class, () -> rm.removeNode("admin", "/store/no.txt"));
			// a.txt renamed (a name its folder holds is refused)
			Hashtable name = new Hashtable();
			name.put("jrs.node_name", "r.cat");
			// r.cat already exists in /store, so the rename is refused; the same Hashtable, with
			// its name replaced, then renames a.txt to notes.txt.
			assertThrows(jet.server.api.exception.NodeExistsException.class, () -> rm.setNodeProperties("admin", "/store/a.txt", name, null));
			name.put("jrs.node_name", "notes.txt");
			rm.setNodeProperties("admin", "/store/a.txt", name, null);
		} finally {
			server.quitWithoutExit();
		}
		assertNull(com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance(), "the stop ran the whole shutdown");
		server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			TreeMap<String, PathInfo> listed = new TreeMap<>();
			for (Object o : rm.getSubnodes("admin", "/store"))
				listed.put(((PathInfo) o).getName(), (PathInfo) o);
			// b.txt is gone and a.txt is listed only under its new name.
			assertEquals("[notes.txt, r.cat]", listed.keySet().toString());
			Vector left = rm.getReportVersions("admin", "/store/notes.txt");
			assertEquals(1, left.size());
			VersionRecord v = (VersionRecord) left.get(0);
			// notes.txt keeps only version 2, numbered as before the rename, and its file still
			// holds "version 2".
			assertEquals(2, v.getVersionNumber());
			assertEquals("version 2", Files.readString(new File(v.getRealPath()).toPath()));
			// The catalog keeps both of its versions, listed through getCatalogVersions.
			assertEquals(2, rm.getCatalogVersions("admin", "/store/r.cat").size());
			assertEquals(home.resolve("store").toString(), rm.getRealPathOfNode("admin", "/store"));
		} finally {
			server.quitWithoutExit();
		}
		assertNull(com.mirevo.web.modules.webreport.service.WRPTServiceContext.getInstance(), "the stop ran the whole shutdown");
	}

	/** A folder made with permissions, and permissions set on it: read back through the resource manager, they grant their user and no other. */
	@Test
	@Timeout(120)
	void aFolderMadeWithPermissionsAndPermissionsSetThroughTheResourceManagerAreReadBackAndGrantTheirUser() throws Exception {
		server.servlet.http.HttpServer server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			String realm = ServerEnv.getActiveRealm();
			for (String user : new String[] { "navigator", "deckhand" })
				((jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(realm))
						.addNewUser("admin", user, user, "", "", null, "pw", false, 0, null, true, 0, false);
			// made with a role's permissions, then given the user's
			assertEquals("/harbor", rm.createFolder("admin", "/", "harbor", null, new Hashtable[] { null, new Hashtable(java.util.Map.of("everyone", "100000000")), null }));
			// The array holds three tables: index 1 holds the role entries, here everyone; index
			// 0, set next, holds the user entries.
			assertEquals("100000000", rm.getPermissions("admin", "/harbor", -1)[1].get("everyone"));
			rm.setPermissions("admin", "/harbor", -1, new Hashtable[] { new Hashtable(java.util.Map.of("navigator", "110000000")), null, null });
			assertEquals("110000000", rm.getPermissions("admin", "/harbor", -1)[0].get("navigator"));
			jet.server.api.Authenticator auth = HttpUtil.getHttpRptServer().getUserSessionManager().getAuthenticator();
			// The authenticator grants jrs.get_subnodes on /harbor to navigator, named in the
			// folder's user table, and refuses it to deckhand, who is not.
			assertTrue(auth.isPermissionOk(realm, "navigator", "/harbor", "jrs.get_subnodes"));
			assertTrue(!auth.isPermissionOk(realm, "deckhand", "/harbor", "jrs.get_subnodes"));
		} finally {
			server.quitWithoutExit();
		}
	}

	/** Reports in /Sales/Europe/North, a folder without an ACL of its own, take /Sales/Europe's: its user and role get the rights it grants there, a user without rights none. */
	@Test
	@Timeout(120)
	void aReportTakesTheAclOfItsNearestFolderWithOneAndTheServerGrantsWhatThatAclGrants() throws Exception {
		Path src = Files.createDirectories(home.resolve("in4"));
		server.servlet.http.HttpServer server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			String realm = ServerEnv.getActiveRealm();
			jet.server.jrc.security.SecurityServiceImpl s = (jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(realm);
			for (String user : new String[] { "salesman", "clerk", "stranger" })
				s.addNewUser("admin", user, user, "", "", null, "pw", false, 0, null, true, 0, false);
			// clerk gets Europe's rights only through its membership in the role sellers.
			s.addNewRole("sellers", "sellers of Europe");
			s.addUserToParentRole("clerk", "sellers");
			// Sales grants the role everyone; Europe grants salesman as a user and sellers as a
			// role; North is made with no permissions (null).
			rm.createFolder("admin", "/", "Sales", null, new Hashtable[] { null, new Hashtable(java.util.Map.of("everyone", "100000000")), null });
			rm.createFolder("admin", "/Sales", "Europe", null, new Hashtable[] { new Hashtable(java.util.Map.of("salesman", "110100000")), new Hashtable(java.util.Map.of("sellers", "110000000")), null });
			rm.createFolder("admin", "/Sales/Europe", "North", null, null);
			for (String name : new String[] { "q1.txt", "q2.txt" })
				rm.addResource("admin", "/Sales/Europe/North", new Hashtable(java.util.Map.of("jrs.node_name", name, "jrs.node_type", "0", "jrs.report", Files.writeString(src.resolve(name), name).toString())));
			// North has no ACL of its own: its reports take Europe's, Europe takes the one of Sales
			assertEquals("[{salesman=110100000}, {sellers=110000000}, {}]", java.util.Arrays.toString(rm.getPermissions("admin", "/Sales/Europe", -1)));
			// The report inherits Europe's tables, not an empty set from North; null entries read
			// back as empty maps {}.
			assertEquals("[{salesman=110100000}, {sellers=110000000}, {}]", java.util.Arrays.toString(rm.getInheritedPermissions("admin", "/Sales/Europe/North/q2.txt", 0)));
			// The inherited permissions of Europe come from its parent Sales, not from Europe's
			// own tables.
			assertEquals("[{}, {everyone=100000000}, {}]", java.util.Arrays.toString(rm.getInheritedPermissions("admin", "/Sales/Europe", -1)));
			// what they grant is what the server checks: read and run (execute) for the user, read for the role
			jet.server.api.Authenticator auth = HttpUtil.getHttpRptServer().getUserSessionManager().getAuthenticator();
			// Six answers, two per user in the order salesman, clerk, stranger: salesman gets both
			// commands (yy), clerk only jrs.get_subnodes (yn), stranger none (nn), although Sales
			// grants everyone, since Europe's tables are the nearest.
			String rights = "";
			for (String user : new String[] { "salesman", "clerk", "stranger" })
				for (String cmd : new String[] { "jrs.get_subnodes", "jrs.web_vw" })
					rights += auth.isPermissionOk(realm, user, "/Sales/Europe/North/q2.txt", cmd) ? "y" : "n";
			assertEquals("yyynnn", rights);
		} finally {
			server.quitWithoutExit();
		}
	}

	/** A result version is found by the version ID its record gives (as the viewer's jrs.version_id asks), the one its number gives. */
	@Test
	@Timeout(120)
	void aResultVersionIsFoundByItsVersionId() throws Exception {
		// history is shared with the result limit test; createDirectories does not fail when the
		// folder already exists.
		Path hist = Files.createDirectories(home.resolve("history"));
		server.servlet.http.HttpServer server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			rm.createFolder("admin", "/", "Ledger", null, null);
			rm.addResource("admin", "/Ledger", new Hashtable(java.util.Map.of("jrs.node_name", "books.cls", "jrs.node_type", "0", "jrs.report", Files.writeString(hist.resolve("books.cls"), "books").toString())));
			for (String run : new String[] { "ledger_jan", "ledger_feb" }) {
				Files.writeString(hist.resolve(run + ".rsd"), run);
				// Each .rsd file is written into hist first, and jrs.result gives only its name,
				// with hist as jrs.archive_specified_destination.
				rm.addResultInReport("admin", "/Ledger/books.cls", new Hashtable(java.util.Map.of("jrs.node_type", "1", "jrs.node_name", run, "jrs.report", "/Ledger/books.cls",
						"jrs.result", run + ".rsd", "jrs.result_type", "0", "jrs.archive_specified_destination", hist.toString())));
			}
			String found = "";
			for (Object o : rm.getResultVersions("admin", "/Ledger/books.cls")) {
				jet.server.api.ResultVersionRecord v = rm.getResultVersionByNodeID(((VersionRecord) o).getVersionID());
				found += v.getVersionNumber() + " " + v.getRealPath() + ";";
			}
			// Each listed version's ID finds that same version; the results come back oldest
			// first, numbered 1 and 2, and the real path is the bare file name given as
			// jrs.result.
			assertEquals("1 ledger_jan.rsd;2 ledger_feb.rsd;", found);
		} finally {
			server.quitWithoutExit();
		}
	}

	/** A report's result set to keep two versions keeps its latest two, as the server's version amount limit reads; a user without write on the report sets none. */
	@Test
	@Timeout(120)
	void aReportsResultKeepsTheVersionAmountItsLimitSets() throws Exception {
		Path hist = Files.createDirectories(home.resolve("history"));
		server.servlet.http.HttpServer server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			((jet.server.jrc.security.SecurityServiceImpl) jet.server.jrc.security.UserDataToolkit.getSecurityService(ServerEnv.getActiveRealm()))
					.addNewUser("admin", "reader", "reader", "", "", null, "pw", false, 0, null, true, 0, false);
			// reader gets the user entry "110000000" on /Weekly, the string that in the ACL test
			// grants jrs.get_subnodes but not jrs.web_vw.
			rm.createFolder("admin", "/", "Weekly", null, new Hashtable[] { new Hashtable(java.util.Map.of("reader", "110000000")), null, null });
			rm.addResource("admin", "/Weekly", new Hashtable(java.util.Map.of("jrs.node_name", "stock.cls", "jrs.node_type", "0", "jrs.report", Files.writeString(hist.resolve("stock.cls"), "stock").toString())));
			for (String run : new String[] { "week_1", "week_2", "week_3" })
				rm.addResultInReport("admin", "/Weekly/stock.cls", new Hashtable(java.util.Map.of("jrs.node_type", "1", "jrs.node_name", run, "jrs.report", "/Weekly/stock.cls",
						"jrs.result", run + ".rsd", "jrs.result_type", "0", "jrs.archive_specified_destination", hist.toString())));
			jet.server.api.VersionAmountLimitTable limit = ((jet.server.jrserver.JRRptServer) HttpUtil.getHttpRptServer()).getVersionAmountLimitTable();
			// No limit is set yet, so the version amount limit table answers -1 for these keys.
			assertEquals(-1, limit.getVersionAmount("/Weekly/stock.cat", "stock.cls", "admin"));
			// reader's call, made first, is expected to set nothing; admin then sets 2, which the
			// table and the resource manager both report, also when asked for reader.
			rm.setResultMaxVersionAmount("reader", "/Weekly/stock.cls", 1);
			rm.setResultMaxVersionAmount("admin", "/Weekly/stock.cls", 2);
			assertEquals(2, limit.getVersionAmount("/Weekly/stock.cat", "stock.cls", "reader"));
			assertEquals(2, rm.getResultMaxVersionAmount("reader", "/Weekly/stock.cls"));
			String kept = "";
			for (Object o : rm.getResultVersions("admin", "/Weekly/stock.cls"))
				kept += ((VersionRecord) o).getVersionNumber();
			// Three results with a limit of 2: version 1 is dropped and versions 2 and 3 stay,
			// giving "23".
			assertEquals("23", kept);
		} finally {
			server.quitWithoutExit();
		}
	}

	/** A catalog version's folder under the history holds its formula file too: the removal takes the folder. */
	@Test
	@Timeout(120)
	void aRemovedCatalogVersionTakesItsHistoryFolderAlong() throws Exception {
		Path src = Files.createDirectories(home.resolve("in3"));
		server.servlet.http.HttpServer server = start(home);
		try {
			ResourceManager rm = HttpUtil.getHttpRptServer().getResourceManager();
			Hashtable folder = new Hashtable();
			folder.put("jrs.node_name", "vault");
			rm.addFolder("admin", "/", folder);
			// home/temp is made before the catalog is built and saved at in3/orders.cat.
			Files.createDirectories(home.resolve("temp"));
			jet.universe.JetUUniverse.BuildDefaultUniverse(src.resolve("orders.cat").toString(), "Data Source 1").Save();
			// Publishing the same catalog file twice gives /vault/orders.cat versions 1 and 2.
			for (int i = 0; i < 2; i++)
				rm.addResource("admin", "/vault", new Hashtable(java.util.Map.of("jrs.node_name", "orders.cat", "jrs.node_type", "2", "jrs.catalog", src.resolve("orders.cat").toString())));
			VersionRecord first = rm.getCatalogVersion("admin", "/vault/orders.cat", 1);
			// The history folder holding version 1's file also holds its formula file, two entries
			// in all.
			File dir = new File(first.getRealPath()).getParentFile();
			assertEquals(2, dir.list().length, "the catalog and its formula file");
			rm.removeVersion("admin", first.getVersionID());
			assertEquals(1, rm.getCatalogVersions("admin", "/vault/orders.cat").size());
			// After the removal one version is left and version 1's folder no longer exists; if it
			// does, the message lists what remains in it.
			assertTrue(!dir.exists(), java.util.Arrays.toString(dir.list()));
		} finally {
			server.quitWithoutExit();
		}
	}
}
