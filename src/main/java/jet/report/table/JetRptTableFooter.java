/*
 * The footer row of a table, which gives itself its own object type when built.
 */
package jet.report.table;

public class JetRptTableFooter extends JetRptTableRowObject {

	public JetRptTableFooter() {
		setObjectType(16777221);
	}
}
