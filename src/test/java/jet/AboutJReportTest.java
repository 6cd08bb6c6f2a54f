package jet;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The About dialog, behind the licence check, on a display (Xvfb); skipped where there is none. */
class AboutJReportTest {

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void showsTheProductAndItsLicence() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		BehindLicence.pass();
		BehindLicence.set(ReportEnv.class, "productionName", "Report Server");
		BehindLicence.set(ReportEnv.class, "productLicense", new String[] { "Test User", "Test Company Ltd., 1 Example Street, Example Town",
				"RestrictID 42 Server 2 CPUs" });
		Env.checkEnv(null);
		Frame frame = new Frame();
		AboutJReport about = new AboutJReport(frame);
		try {
			new Robot().waitForIdle();
			assertTrue(about.isShowing());
			assertEquals("About Report Server", about.getTitle());
			List<String> texts = new ArrayList<String>();
			for (java.awt.Component c : about.getComponents())
				if (c instanceof Label)
					texts.add(((Label) c).getText());
			assertTrue(texts.contains("Report Server 11.0.1"), texts.toString());
			assertTrue(texts.contains("Test Company Ltd., 1 Example Street, Example Town"), texts.toString());
			assertTrue(texts.contains("Server 2 CPUs"), texts.toString());
			File shot = new File("target/about.png");
			ImageIO.write(new Robot().createScreenCapture(new Rectangle(about.getLocationOnScreen(), about.getSize())), "png", shot);
		} finally {
			about.dispose();
			frame.dispose();
		}
	}
}
