/*
 * Creates a blank library component through LCLogicFactory and walks its configuration. Its first
 * child must be a paragraph whose parent points back to the configuration, with three replace
 * elements of one child each.
 */
package jet.reportLogic.objectLogic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import jet.controls.JetObject;
import jet.lc.impl.JetLCObject;
import jet.lc.logic.LCLogicFactory;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;

/** A blank library component gets a configuration whose one paragraph holds its OK, Cancel and check box. */
class BlankLCObjectTest {

	@Test
	void blankComponentConfigurationHoldsItsButtonsInAParagraph() {
		JetLCObject lc = (JetLCObject) LCLogicFactory.getLCObjectLogic().createBlankLCObject("Orders");
		// getConfigration is called as it is spelled.
		JetObject config = (JetObject) lc.getConfigration();
		assertNotNull(config);
		JetRptParagraph para = (JetRptParagraph) config.getChildren().get(0);
		assertSame(config, para.getParent());
		assertEquals(3, para.length());
		// Each of the three elements wraps exactly one child.
		for (Object o : para.getChildren())
			assertEquals(1, ((JetRptParaReplaceElement) o).getChildren().size());
	}
}
