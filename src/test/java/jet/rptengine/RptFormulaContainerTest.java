/*
 * Tests the formula container in two ways. A reference cycle among formulas makes checkDAG1 throw
 * a UserException, yet no formula is removed from the container. A Sum aggregation used by a
 * formula placed in a parallel detail section resolves to that section's branch. The helper
 * registers formulas straight into the container's formula table. The second test calls private
 * methods by reflection, in the order that its own comment gives.
 */
package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.exception.UserException;
import jet.formula.AggDesc;
import jet.formula.Aggregation;
import jet.formula.JetRptFormula;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptSection;

/** The report's formulas are sorted by their references and given their branches. */
class RptFormulaContainerTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	/**
	 * Creates a formula with an empty body and records each name in refs as a formula it refers
	 * to. It gives the formula symbol info under its own name, sets GUIinfo to 1 and stores it in
	 * the container under that name, which is where checkDAG1 and the branch lookup find it.
	 */
	private static JetRptFormula formula(RptFormulaContainer c, String name, String... refs) {
		JetRptFormula f = new JetRptFormula(name, "", c);
		for (String r : refs)
			f.formulainfo.refFormula.add(r);
		f.formulainfo.formulatype = new jet.formula.SymbolInfo(name, null, 0, 0, 0, 0, false);
		f.GUIinfo = 1;
		c.getFormulas().put(name, f);
		return f;
	}

	@Test
	void formulasInARingRaiseAnErrorAndTheOthersStay() {
		RptFormulaContainer c = new RptFormulaContainer(null, "q");
		formula(c, "A");
		formula(c, "B", "C");
		formula(c, "C", "B");
		// B refers to C and C refers to B, which closes a cycle, so checkDAG1 throws. A has no
		// references and plays no part in the cycle.
		assertThrows(UserException.class, () -> c.checkDAG1(null, new Hashtable(), new Vector(), new Hashtable()));
		// All three names must still be registered after the failure; if not, the assertion
		// message prints the container's formulas.
		assertTrue(c.getFormulas().containsAll(java.util.List.of("A", "B", "C")), c.getFormulas().toString());
	}

	@Test
	void aSumInAParallelSectionTakesTheSectionsBranch() throws Exception {
		RptFormulaContainer c = new RptFormulaContainer(null, "q");
		Hashtable fldToBranch = new Hashtable();
		// The summed field AMOUNT belongs to branch "A", while the section used below is on branch
		// "A.B".
		fldToBranch.put("AMOUNT", "A");
		c.setFldToBranch(fldToBranch);
		c.setGroupOrder(new Vector(java.util.List.of("ROOT")));
		c.setParameter(null);
		// The private table formulaToSection_noDirectInfo is set through reflection to an empty
		// Hashtable, so the container starts the lookup with no formula-to-section entries.
		Field noDirect = RptFormulaContainer.class.getDeclaredField("formulaToSection_noDirectInfo");
		noDirect.setAccessible(true);
		noDirect.set(c, new Hashtable());
		JetRptFormula sum = formula(c, "S");
		// mapCode returns an array, and its first element is the Sum of AMOUNT over group ROOT,
		// which is the only group in the group order.
		Aggregation agg = Aggregation.mapCode("Sum", "AMOUNT", "ROOT", false)[0];
		// fullGroupName is private in AggDesc, so it is set to ROOT by reflection to match that
		// group order.
		Field full = AggDesc.class.getDeclaredField("fullGroupName");
		full.setAccessible(true);
		full.set(agg.getAggDesc(), "ROOT");
		sum.formulainfo.refAggregation.add(agg);
		JetRptParallelDetailPanel sec = new JetRptParallelDetailPanel();
		sec.branchName.set("A.B");

		// as groupFormulas does: the aggregations first, then the branch with the formula's section
		call(c, "getAggDescInfo", new Class[] { JetRptFormula.class }, sum);
		Object branch = call(c, "getAvailableBranch",
				new Class[] { JetRptFormula.class, JetRptSection.class, int.class, jet.report.JetRptBreakContainer.class },
				sum, sec, -1, null);
		// The result is the section's branch "A.B", not "A", the branch of the summed field.
		assertEquals("A.B", branch);
	}

	/**
	 * Invokes a private method of RptFormulaContainer found by name and parameter types. It
	 * rethrows the method's own exception in place of the reflective wrapper, so assertThrows and
	 * the test see the real failure.
	 */
	private static Object call(Object o, String name, Class[] types, Object... args) throws Exception {
		Method m = RptFormulaContainer.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		try {
			return m.invoke(o, args);
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}
}
