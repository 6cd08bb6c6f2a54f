/*
 * Walks formula references depth first: each starting name is fetched, and collect adds that
 * formula's database fields and formula references, recursing into each newly found formula. Names
 * are compared ignoring case, and a formula is recursed into only when it is first added, so
 * reference cycles end. For A referring to B and B referring to A, starting from A gives the
 * formulas B then A, because the starting names are listed only when something refers to them.
 */
package jet.dataengine8.core.queryengine.transform;

import java.util.ArrayList;
import java.util.List;

import jet.universe.JetUFormula;

/**
 * What the given formulas need, followed through the formulas they refer to: the database
 * fields they read and the other formulas they use, each name once.
 */
public class FormulaEnvTools {
	private final List<String> dbFields = new ArrayList<String>();
	private final List<String> formulas = new ArrayList<String>();

	public FormulaEnvTools(String[] s, FormulaFetcher4Universe formulaFetcherUniverse) {
		for (String name : s)
			collect(formulaFetcherUniverse.getFormula(name), formulaFetcherUniverse);
	}

	private void collect(JetUFormula formula, FormulaFetcher4Universe fetcher) {
		// A name the fetcher cannot find comes back null and adds nothing.
		if (formula == null)
			return;
		for (Object name : formula.getRefDbFld())
			if (!contains(dbFields, (String) name))
				dbFields.add((String) name);
		for (Object name : formula.getRefFormuFld())
			if (!contains(formulas, (String) name)) {
				formulas.add((String) name);
				collect(fetcher.getFormula((String) name), fetcher);
			}
	}

	private static boolean contains(List<String> names, String name) {
		for (String n : names)
			if (n.equalsIgnoreCase(name))
				return true;
		return false;
	}

	public String[] getAllNeedDbFieldMappingNames() {
		return dbFields.toArray(new String[dbFields.size()]);
	}

	public String[] getAllNeedFormulaMappingNames() {
		return formulas.toArray(new String[formulas.size()]);
	}
}
