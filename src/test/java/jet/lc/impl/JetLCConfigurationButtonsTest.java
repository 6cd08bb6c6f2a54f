package jet.lc.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.report.JetRptTextField;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * A configuration panel holding only the default OK and Cancel buttons and the check box, made
 * as a blank library component makes them, counts as empty; another button id does not.
 */
class JetLCConfigurationButtonsTest {

	private static JetRptTextField field(String text, int renderType) {
		return (JetRptTextField) ObjectLogicFactory.getSimpleComponentLogic().createSimpleField(text, 9, renderType);
	}

	@Test
	void defaultButtonsAreFoundThroughTheirRenderers() {
		JetLCConfiguration config = new JetLCConfiguration();
		JetRptTextField ok = field("OK", 11), cancel = field("Cancel", 11), box = field("Show", 6);
		((JetRptButtonRender) ok.getCurrentUsedRenderer()).specialId.set(1);
		((JetRptButtonRender) cancel.getCurrentUsedRenderer()).specialId.set(2);
		((JetRptChkBoxRender) box.getCurrentUsedRenderer()).specialId.set(1);
		// laid out in a paragraph as createBlankLCObject lays them out
		JetRptParagraph para = new JetRptParagraph();
		for (JetRptTextField f : new JetRptTextField[] { ok, cancel, box }) {
			JetRptParaReplaceElement rep = new JetRptParaReplaceElement();
			rep.setEditable();
			rep.add(f);
			para.add(rep);
		}
		config.add(para);
		assertTrue(config.isEmpty());

		((JetRptButtonRender) cancel.getCurrentUsedRenderer()).specialId.set(3);
		assertFalse(config.isEmpty());
		assertNull(new JetRptTextField().getCurrentUsedRenderer());
	}
}
