/*
 * Builds a text renderer that holds three event items, added through the basic component logic. It
 * then replaces that list through the mode renderer logic with a list of one item. Finally it
 * checks that the renderer reports only the new item.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.report.mode.actions.JetRptEventToActionItem;
import jet.report.mode.common.RptEventToActionItem;
import jet.report.mode.renderer.JetRptTextRender;
import jet.BehindLicence;

/** Resetting a renderer's events leaves it with exactly the new events. */
class ModeRendererLogicTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void aShorterEventListReplacesAllOldEvents() {
		JetRptTextRender render = new JetRptTextRender();
		// Items with first arguments 0, 1 and 2 are added, so the old list is longer than the new
		// one and any leftover tail would show in the assertion.
		for (int i = 0; i < 3; i++)
			ObjectLogicFactory.getBasicComponentLogic().add(render, new JetRptEventToActionItem(i, null, null));
		RptEventToActionItem item = new JetRptEventToActionItem(5, null, null);
		ObjectLogicFactory.getModeRendererLogic().resetEventActionListOfRender(render,
				new Vector<RptEventToActionItem>(Arrays.asList(item)));
		// The comparison uses list equality, so count and order must both match, and any stale
		// entry from the old three fails it.
		assertEquals(Arrays.asList(item), render.getSupportEvents());
	}
}
