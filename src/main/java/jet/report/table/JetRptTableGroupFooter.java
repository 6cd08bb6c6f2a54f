/*
 * A table group's footer row; JetRptTableGroup.getFooters collects these from its children, in
 * order.
 */
package jet.report.table;

public class JetRptTableGroupFooter extends JetRptTableRowObject {

	public JetRptTableGroupFooter() {
		setObjectType(16777219);
	}
}
