package com.mirevo.dataservice.relational.datasource;

import com.mirevo.util.JRLog;

import jet.universe.JetUFormula;

/** A formula computed for the records of a query, by its mapping name. */
public class FormulaMapping {
	private final JetUFormula formula;

	public FormulaMapping(JetUFormula formula) {
		this.formula = formula;
	}

	public void dump() {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "FormulaMapping name: " + getName() + " formula: " + formula);
	}

	public String getAliasName() {
		return formula.getResourceName();
	}

	public String getName() {
		return formula.getResourceName();
	}

	public JetUFormula getFormula() {
		return formula;
	}
}
