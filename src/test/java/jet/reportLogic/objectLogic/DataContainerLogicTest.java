/*
 * Adds a parallel detail panel to a bare section object through BasicComponentLogic and checks
 * that DataContainerLogic.isParallel is true for it.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptSectionObject;
import jet.BehindLicence;

/** A section object with a parallel detail panel is parallel. */
class DataContainerLogicTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void aSectionWithAParallelDetailIsParallel() {
		// The section belongs to no report; only its own child is set up.
		JetRptSectionObject section = new JetRptSectionObject();
		ObjectLogicFactory.getBasicComponentLogic().add(section, new JetRptParallelDetailPanel());
		assertTrue(ObjectLogicFactory.getDataContainerLogic().isParallel(section));
	}
}
