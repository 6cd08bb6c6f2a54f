package jet.server.tools.migration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.cs.EncodeExProperties;
import jet.server.ServerEnv;
import jet.server.db.core.GlobalDataService;
import jet.server.jrc.JRDataService;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.jrc.security.custom.db.user.UserProviderDBImpl;

/** An old home's realm with two users is migrated into a new home, where the realm's user provider logs them in. */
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

		// the new home, with the shipped settings
		Path home = dir.resolve("new");
		Path bin = Files.createDirectories(home.resolve("bin"));
		for (String f : new String[] { "server.properties", "security.xml" })
			Files.copy(Path.of("src/main/dist/bin", f), bin.resolve(f), StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("reporthome", home.toString());
		ServerEnv.homePath = null;
		BehindLicence.pass();

		SecurityMigratorV6.main(new String[] { dir.resolve("old").toString(), home.resolve("realms") + File.separator, "true" });
		assertTrue(Files.isRegularFile(home.resolve("realms/defaultRealm/realm.properties")));

		// the realm's built-in user provider (bin/security.xml) logs them in from the new home's database,
		// the realm's data service as the server's start makes it
		UserDataToolkit.setDataService("defaultRealm", new JRDataService("defaultRealm"));
		UserProviderDBImpl users = new UserProviderDBImpl();
		assertTrue(users.isValidUser("defaultRealm", "u1", "pw1"));
		assertTrue(users.isValidUser("defaultRealm", "u2", "pw2"));
		assertFalse(users.isValidUser("defaultRealm", "u1", "pw2"));
		assertTrue(SecurityDBEnv.getSecurityData("defaultRealm").getRoleTable().getRole("readers") != null);
	}
}
