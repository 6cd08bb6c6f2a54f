/*
 * Checks that the structure of a table names the columns its group panels are bound to.
 */
package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.report.JetRptGroupPanel;
import jet.report.JetRptTable;
import jet.reportset.JetRptReport;

/** The drill filters of a component name the columns of its structure. */
class RptToolkitStructureTest {

	@Test
	void aTableNamesTheColumnsOfItsGroups() {
		JetRptReport rpt = new JetRptReport();
		JetRptTable table = new JetRptTable();
		rpt.add(table);
		table.setInstName("Table1");
		for (String column : new String[] { "REGION", "CITY" }) {
			JetRptGroupPanel group = new JetRptGroupPanel();
			table.add(group);
			group.setInstName("Group" + column);
			group.blColumnName.set(column);
		}
		// The expected value is a list of the number 2 and a Vector of the group columns, in the
		// order the groups were added to the table.
		assertEquals(Arrays.asList(2, new Vector(Arrays.asList("REGION", "CITY"))), RptToolkit.getComponentStructure(rpt, "Table1"));
	}
}
