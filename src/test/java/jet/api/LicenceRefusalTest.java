/*
 * Checks that, with the licence state reset and reporthome pointing at an empty temporary folder,
 * every designer entry point and the About dialog throw IllegalStateException whose message names
 * that folder.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import jet.AboutJReport;
import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;

/** With no key installed and no passed check, the designer APIs and the About dialog refuse with the check's message. */
class LicenceRefusalTest {

	@TempDir
	Path home;

	/**
	 * Snapshots the static home and temporary paths when the instance is created, so reset can
	 * restore them after each test.
	 */
	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	@Test
	void designersRefuseWithoutALicence() {
		// Clears any earlier licence pass so the check runs against the empty home.
		BehindLicence.reset();
		System.setProperty("reporthome", home.toString());
		String dir = home.toString();
		DesignerUserInfo user = new DesignerUserInfo("admin");
		Executable[] starts = { () -> new DesignerFactory(dir, "shop.cat", user), () -> new Designer(dir, "shop.cat", user),
				() -> new MultiUserDesigner(dir, "shop.cat", user), () -> new DHTMLDesigner(dir, "shop.cat", user),
				() -> new DHTMLDesigner(dir, "shop.cat", ".xml", user), () -> AboutJReport.main(new String[0]) };
		for (Executable start : starts) {
			IllegalStateException e = assertThrows(IllegalStateException.class, start);
			// The message is passed as the failure text, so a mismatch shows what was actually
			// thrown.
			assertTrue(e.getMessage().startsWith("No license key is installed in " + home), e.getMessage());
		}
	}
}
