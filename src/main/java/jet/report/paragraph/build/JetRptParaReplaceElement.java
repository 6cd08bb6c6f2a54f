package jet.report.paragraph.build;

import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.paragraphLogic.ReplaceElement;

/**
 * An element of a paragraph that holds a report object (its child) in the flow of the text.
 */
public class JetRptParaReplaceElement extends JetRptDataContainer implements ReplaceElement {

	public JetRptObject getObject() {
		return getChildren().isEmpty() ? null : (JetRptObject) getChildren().elementAt(0);
	}
}
