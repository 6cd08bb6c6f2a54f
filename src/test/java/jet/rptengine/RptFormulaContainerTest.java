package jet.rptengine;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.BehindLicence;
import jet.exception.UserException;
import jet.formula.JetRptFormula;

/** The report's formulas are sorted by their references and given their branches. */
class RptFormulaContainerTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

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
		assertThrows(UserException.class, () -> c.checkDAG1(null, new Hashtable(), new Vector(), new Hashtable()));
		assertTrue(c.getFormulas().containsAll(java.util.List.of("A", "B", "C")), c.getFormulas().toString());
	}
}
