/*
 * Adds four text fields a, b, c and d to a multi-value container in that order, moves the last one
 * to index 1 and checks the child order that results.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptTextField;
import jet.BehindLicence;

/** Moving a field of a multi-value container puts it at the new position and keeps every other field. */
class MultiValueContainerLogicTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void aFieldMovedTowardTheStartKeepsTheOthers() {
		BasicComponentLogic bc = ObjectLogicFactory.getBasicComponentLogic();
		JetRptMultiValueContainer mv = new JetRptMultiValueContainer();
		JetRptTextField a = new JetRptTextField(), b = new JetRptTextField(), c = new JetRptTextField(),
				d = new JetRptTextField();
		for (JetRptTextField f : Arrays.asList(a, b, c, d))
			bc.add(mv, f);
		// Moving d from index 3 to index 1 shifts b and c one place later, giving a, d, b, c; a
		// field that was lost or duplicated would change the list length.
		ObjectLogicFactory.getMultiValueContainerLogic().moveField(mv, d, 1);
		assertEquals(Arrays.asList(a, d, b, c), mv.getChildren());
	}
}
