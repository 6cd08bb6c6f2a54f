package jet.reportLogic.objectLogic.paragraphLogic;

import jet.report.JetRptObject;

/** An element of a paragraph that stands in for a report object (a field, a control). */
public interface ReplaceElement {

	/** The report object this element stands in for. */
	JetRptObject getObject();
}
