package jet.server.tools.migration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.cs.EncodeExProperties;
import jet.server.ServerEnv;
import jet.server.db.core.GlobalDataService;
import jet.server.jrc.security.custom.db.SecurityDBEnv;

/** An old home's realm with two users is migrated into a new home, whose server logs them in after the migrator's JVM ended. */
class SecurityMigratorV6Test {

	@TempDir
	Path dir;

	@AfterEach
	@BeforeEach
	void clean() {
		jet.server.jrc.security.Realm.clearAll();
		SecurityDBEnv.clearMem();
		GlobalDataService.shutdown();
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ServerEnv.homePath = null;
	}

	@Test
	void twoUsersOfAnOldRealmLogInToTheNewHome() throws Exception {
		// the old data folder: the shared password file and a realm folder
		Path old = Files.createDirectories(dir.resolve("old/realm1"));
		EncodeExProperties passwords = new EncodeExProperties();
		passwords.setProperty("u1", "pw1");
		passwords.setProperty("u2", "pw2");
		passwords.save(dir.resolve("old/password.properties").toString(), "");
		EncodeExProperties realm = new EncodeExProperties();
		realm.setProperty("name", "defaultRealm");
		realm.setProperty("scheme", 0);
		realm.setProperty("user.count", 2);
		realm.setProperty("user.0.name", "u1");
		realm.setProperty("user.0.fullname", "User One");
		realm.setProperty("user.1.name", "u2");
		realm.setProperty("group.count", 1);
		realm.setProperty("group.0.name", "readers");
		realm.setProperty("group.0.member.count", 2);
		realm.setProperty("group.0.member.0", "u1");
		realm.setProperty("group.0.member.1", "u2");
		realm.save(old.resolve("realm.properties").toString(), "");

		// the new home, with the shipped files, on free ports
		Path home = dir.resolve("new"), dist = Path.of("src/main/dist");
		try (java.util.stream.Stream<Path> files = Files.walk(dist)) {
			for (Path f : (Iterable<Path>) files::iterator)
				if (Files.isDirectory(f))
					Files.createDirectories(home.resolve(dist.relativize(f).toString()));
				else
					Files.copy(f, home.resolve(dist.relativize(f).toString()));
		}
		int port = freePort();
		Path props = home.resolve("bin/server.properties");
		Files.writeString(props, Files.readString(props).replace("httpserver.port=8888", "httpserver.port=" + port)
				.replace("httpserver.admin.port=8889", "httpserver.admin.port=" + freePort())
				.replace("httpserver.dashboard.port=8887", "httpserver.dashboard.port=" + freePort()));

		// the migrator runs to its end in a JVM of its own, behind the check
		List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java"));
		for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (arg.startsWith("--patch-module") || arg.startsWith("--add-exports"))
				cmd.add(arg);
		cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "-Dreporthome=" + home, BehindTheCheck.class.getName(),
				dir.resolve("old").toString(), home.resolve("realms") + File.separator, "true"));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, p.waitFor(), out);
		assertTrue(out.contains("complete all security data migration successfully!"), out);
		assertTrue(Files.isRegularFile(home.resolve("realms/defaultRealm/realm.properties")));

		// the server started on the new home logs them in over HTTP
		System.setProperty("reporthome", home.toString());
		BehindLicence.pass();
		server.servlet.http.HttpServer server = jet.server.HttpServer.start();
		try {
			assertTrue(login(port, "u1:pw1").matches("(?s)200 .*User: u1.*"));
			assertTrue(login(port, "u2:pw2").matches("(?s)200 .*User: u2.*"));
			assertEquals("401", login(port, "u1:pw2").substring(0, 3));
		} finally {
			server.quitWithoutExit();
		}
	}

	/** A folder of the old data folder without a realm file leaves the realms of the other folders to be read. */
	@Test
	void aFolderWithoutARealmFileLeavesTheOtherRealmsToBeRead() throws Exception {
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			Path folder = Files.createDirectories(dir.resolve("old/realm" + i));
			if (i % 2 == 1)
				continue;
			EncodeExProperties realm = new EncodeExProperties();
			realm.setProperty("name", "r" + i);
			realm.save(folder.resolve("realm.properties").toString(), "");
			expected.add("r" + i);
		}
		SecurityMigratorV6 migrator = new SecurityMigratorV6(dir.resolve("old").toString(), dir.resolve("new").toString());
		List<String> names = new ArrayList<String>(java.util.Collections.list((java.util.Enumeration<String>) migrator.getAllRealmNames()));
		java.util.Collections.sort(names);
		assertEquals(expected, names);
	}

	static int freePort() throws Exception {
		return jet.server.ServerPagesTest.freePort();
	}

	/** The status and the body of the server's /servlet/jrserver as the user "name:password" logs in by HTTP Basic. */
	static String login(int port, String user) throws Exception {
		for (int i = 0;; i++) {
			try {
				java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + "/servlet/jrserver").openConnection();
				c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(user.getBytes("UTF-8")));
				int status = c.getResponseCode();
				try (java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
					return status + " " + (in == null ? "" : new String(in.readAllBytes(), "UTF-8"));
				}
			} catch (java.net.ConnectException e) {
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	/** The migrator's main, behind the licence check, as a user runs it in a JVM of its own. */
	public static class BehindTheCheck {
		public static void main(String[] args) {
			BehindLicence.pass();
			SecurityMigratorV6.main(args);
		}
	}
}
