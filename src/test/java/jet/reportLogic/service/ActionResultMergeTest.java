package jet.reportLogic.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import jet.controls.JetObject;
import jet.report.JetRptBox;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.ActionResultInfo;

/** What an action tells the viewer to refresh: one entry per object, the strongest operation and level kept. */
class ActionResultMergeTest {

	private static ActionResultInfo info(JetObject o, int op, int type) {
		ActionResultInfo i = new ActionResultInfo(o);
		i.setOperation(op);
		i.setActionType(type);
		i.setParentcomponent((JetObject) o.getParent());
		return i;
	}

	@Test
	void entriesOfOneObjectAreMergedToTheStrongest() {
		JetRptNewTable table = new JetRptNewTable();
		JetRptBox a = new JetRptBox();
		JetRptBox b = new JetRptBox();
		table.add(a);
		table.add(b);
		Vector<ActionResultInfo> list = new Vector<>();

		ActionTool.mergeResultInfo(list, info(a, 3, 1));
		ActionTool.mergeResultInfo(list, info(b, 3, 31));
		ActionResultInfo a15 = info(a, 3, 15);
		ActionTool.mergeResultInfo(list, a15);
		ActionTool.mergeResultInfo(list, info(a, 3, 7));
		assertEquals(2, list.size());
		assertSame(a15, list.get(0));

		// An add outranks an update; an update after it changes nothing.
		ActionResultInfo addB = info(b, 1, 1);
		ActionTool.mergeResultInfo(list, addB);
		ActionTool.mergeResultInfo(list, info(b, 4, 63));
		assertEquals(2, list.size());
		assertSame(addB, list.get(1));

		// A delete then an add under the same parent become one reload of the parent.
		list.clear();
		ActionTool.mergeResultInfo(list, info(a, 2, 1));
		ActionTool.mergeResultInfo(list, info(a, 1, 1));
		assertEquals(1, list.size());
		assertSame(table, list.get(0).getOperatingComponent());
		assertEquals(3, list.get(0).getOperation());
		assertEquals(3, list.get(0).getActionType());
	}
}
