/*
 * The header row of a table, which gives itself its own object type when built.
 */
package jet.report.table;

public class JetRptTableHeader extends JetRptTableRowObject {

	public JetRptTableHeader() {
		setObjectType(16777220);
	}
}
