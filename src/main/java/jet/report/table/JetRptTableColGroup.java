/*
 * The container whose children are a table grid's columns; JetRptTableGrid reads them by position,
 * from the left.
 */
package jet.report.table;

import jet.report.JetRptContainer;

public class JetRptTableColGroup extends JetRptContainer {

	public int getColIndex(JetRptTableColumn jetRptTableColumn) {
		throw new UnsupportedOperationException("not written yet");
	}
}
