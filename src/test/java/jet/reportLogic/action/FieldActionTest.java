package jet.reportLogic.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jet.report.JetRptDBField;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptTextField;
import jet.reportLogic.service.ActionManager;

/** Fields dropped on a report are made by kind: a DB field bound to its column, labels, parameter fields. */
class FieldActionTest {

	private static Object create(int type, String blName, String mappingName) {
		FieldAction a = new FieldAction();
		a.prepareToCreate(type, blName, mappingName, 0);
		Action action = new Action();
		action.addAtomicAction(a);
		return new ActionManager(3).doCreatingAction(action);
	}

	@Test
	void eachKindMakesItsField() {
		Object db = create(FieldAction.OBJECT_TYPE_DBFIELD, "Orders.Amount", "Amount");
		assertTrue(db instanceof JetRptDBField);
		assertEquals("Amount", ((JetRptDBField) db).columnName.get());
		assertTrue(create(FieldAction.OBJECT_TYPE_LABEL, null, "Total") instanceof JetRptTextField);
		assertTrue(create(FieldAction.OBJECT_TYPE_PARAMFIELD, "ds", "p_Year") instanceof JetRptParameterField);
		// the kind the reference-parameter builder asks for
		assertTrue(create(FieldAction.OBJECT_TYPE_REFPARAMFIELD, "ds", "p_Year") instanceof JetRptRefParameterField);
		// a kind that is no field makes nothing
		assertNull(create(1, "ds", "x"));
	}
}
