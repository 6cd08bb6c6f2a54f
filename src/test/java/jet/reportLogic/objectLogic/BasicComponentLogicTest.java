/*
 * Puts one text field inside a multi-value container in the report body and another directly in
 * the body, then asks BasicComponentLogic for their common parent.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.controls.JetObject;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptReportBody;
import jet.report.JetRptTextField;
import jet.reportset.JetRptReportSet;
import jet.BehindLicence;

/** The common parent of objects at different depths is their nearest shared ancestor. */
class BasicComponentLogicTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void objectsAtDifferentDepthsShareTheirNearestAncestor() {
		BasicComponentLogic bc = ObjectLogicFactory.getBasicComponentLogic();
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		JetRptReportBody body = set.getCurReport().getRptBody();
		// add returns the object it added, which is cast back to the container.
		JetRptMultiValueContainer mv = (JetRptMultiValueContainer) bc.add(body, new JetRptMultiValueContainer());
		Set<JetObject> objects = new HashSet<JetObject>();
		// One field is the body's grandchild and the other its child, so their depths differ by
		// one.
		objects.add(bc.add(mv, new JetRptTextField()));
		objects.add(bc.add(body, new JetRptTextField()));
		// The expected parent is the body, not the container and not anything above the body.
		assertSame(body, bc.getCommonParentOf(objects));
	}
}
