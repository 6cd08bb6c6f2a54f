/*
 * Builds a blank report with one page by running PagePanelAction directly, without an
 * ActionManager, and puts tables built by TableLogic into the page header. The first test runs
 * AddTableGroupBuilder on a copy that shares only its instance name with the table in the page,
 * then looks for the group in that table. The second test inserts a column for the outer of two
 * nested groups and checks the column order.
 */
package jet.reportLogic.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.controls.JetContainable;
import jet.report.JetRptPagePanel;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PagePanelAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.TableLogic;
import jet.reportset.JetRptReport;

/** Adding a group to a working copy of a table adds the same group to the report's table. */
class AddTableGroupBuilderTest {

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void theOriginalTableGetsAGroupByTheSameField() {
		BehindLicence.pass();
		JetRptReport report = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		PagePanelAction create = new PagePanelAction();
		create.prepareToCreate(true, true);
		// create and getCreation make the page without going through a manager.
		create.create();
		JetRptPagePanel page = (JetRptPagePanel) create.getCreation();
		PagePanelAction add = new PagePanelAction();
		add.prepareToAdd(report, page);
		Action a = new Action();
		a.addAtomicAction(add);
		a.doAction();
		TableLogic logic = ObjectLogicFactory.getTableLogic();
		// Both tables are made with the same arguments, so they start with the same layout.
		JetRptNewTable original = logic.createTable(2, 4000, 900, false);
		((JetContainable) page.getChildren().get(0)).add(original);
		JetRptNewTable copy = logic.createTable(2, 4000, 900, false);
		// The copy is never added to the report, and the instance name is the only link made here
		// between it and the original.
		copy.setInstName(original.getInstName());

		// The built Action is run directly, and the group is then looked for in original, not in
		// copy.
		new AddTableGroupBuilder(report, copy, copy, null, "REGION").build().doAction();
		JetRptTableGroup group = null;
		// Keeps the last group child found; if there is none, group stays null and the assert
		// below throws NullPointerException.
		for (Object o : original.getChildren()) {
			if (o instanceof JetRptTableGroup)
				group = (JetRptTableGroup) o;
		}
		assertEquals("REGION", group.groupBy.get());
	}

	@Test
	void aGroupColumnInsertedForAnOuterGroupStaysBeforeItsInnerGroupsColumn() {
		BehindLicence.pass();
		JetRptReport report = ObjectLogicFactory.getReportSetLogic().createBlankReportSet().getCurReport();
		PagePanelAction create = new PagePanelAction();
		create.prepareToCreate(true, true);
		create.create();
		JetRptPagePanel page = (JetRptPagePanel) create.getCreation();
		PagePanelAction add = new PagePanelAction();
		add.prepareToAdd(report, page);
		Action a = new Action();
		a.addAtomicAction(add);
		a.doAction();
		TableLogic logic = ObjectLogicFactory.getTableLogic();
		JetRptNewTable table = logic.createTable(2, 4000, 900, false);
		((JetContainable) page.getChildren().get(0)).add(table);
		// inner is inserted into outer, not into the table, so the groups are nested.
		JetRptTableGroup outer = logic.insertGroup(table, "REGION", null, true, -1, true, 0, "Region");
		JetRptTableGroup inner = logic.insertGroup(outer, "CITY", null, true, -1, true, 0, "City");

		// The column is asked for at getColumNum() - 1 and belongs to outer; the assert requires
		// it to end up before inner's first column.
		JetRptTableColumn col = logic.insertColumn(table, table.getColumNum() - 1, true, 1000, 0, outer, false);
		JetRptTableColumn innerCol = (JetRptTableColumn) table.getTableGroupColumns(inner).elementAt(0);
		assertTrue(table.getColumnIndex(col) < table.getColumnIndex(innerCol));
	}
}
