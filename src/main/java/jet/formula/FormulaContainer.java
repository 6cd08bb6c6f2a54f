package jet.formula;

import java.util.Hashtable;

import jet.connect.DbColDesc;
import jet.formula.syntaxtree.Symbol;

/**
 * Holds formulas and resolves the names their expressions use: fields, parameters, measures and
 * other formulas.
 */
public interface FormulaContainer {

	/** The formula of the given name, null if there is none. */
	JetRptFormula getFormula(String name);

	/** The column description of the given database field, null if there is none. */
	DbColDesc getDbSQLType(String dbfld);

	/** The type of the given parameter, null if there is none. */
	SymbolInfo getParameterType(String paramname);

	/** The type of the given measure, null if there is none. */
	SymbolInfo getMeasure(String measureName);

	/** The table of global variables of the formulas. */
	VarsTable getGVarTable();

	/** The global variables by name. */
	Hashtable<String, Symbol> getGlobalVarContainer();
}
