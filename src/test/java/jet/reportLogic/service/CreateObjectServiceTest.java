/*
 * Creates group panels for the group name REGION through CreateObjectService with different
 * boolean flags. It checks whether a header and footers exist, and whether the header holds
 * anything.
 */
package jet.reportLogic.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.report.JetRptGroupPanel;

/** A group panel is created with the header, footer and group name its caller asks for. */
class CreateObjectServiceTest {

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void aGroupPanelAskedForWithoutHeaderAndFooterHasNeither() {
		BehindLicence.pass();
		// With all three booleans after the name set to false, no header is made and the footer
		// list is empty.
		JetRptGroupPanel gp = (JetRptGroupPanel) new CreateObjectService().createGroupPanel(null, "REGION", false, false, false, null);
		assertNull(gp.getHeader());
		assertEquals(0, gp.getFooters().size());
	}

	@Test
	void aGroupPanelAskedForWithoutItsNameHasAnEmptyHeader() {
		BehindLicence.pass();
		// With the last two booleans true, there is a header and exactly one footer, but the
		// header has no children.
		JetRptGroupPanel gp = (JetRptGroupPanel) new CreateObjectService().createGroupPanel(null, "REGION", false, true, true, null);
		assertEquals(0, gp.getHeader().getChildren().size());
		assertEquals(1, gp.getFooters().size());
	}
}
