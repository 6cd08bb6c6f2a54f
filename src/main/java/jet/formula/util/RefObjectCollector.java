package jet.formula.util;

import java.util.Vector;

import jet.formula.AggDesc;
import jet.formula.JetRptFormula;
import jet.universe.JetUDatabase;

/**
 * Collects the objects a formula refers to, through the formulas it refers to.
 */
public class RefObjectCollector {

	/** The aggregations the formula refers to, directly or through other formulas. */
	public static Vector<AggDesc> getRefAggDesc(JetRptFormula formula, JetUDatabase db) {
		throw new UnsupportedOperationException("not written yet");
	}
}
