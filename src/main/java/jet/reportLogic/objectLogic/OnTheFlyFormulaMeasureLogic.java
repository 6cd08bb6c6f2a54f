/*
 * Interface for on-the-fly formulas and measures, all methods scoped by a Scope and identified
 * mostly by display name. Add and modify declare DisplayNameAlreadyExistsException; formula
 * methods also declare ParseFormulaFailedException, while measures take a based field name and
 * function instead of an expression.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;
import jet.exception.ParseFormulaFailedException;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaClass;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.businesslogic.BLNode;

/**
 * Operations on the on-the-fly formulas and measures of a report.
 */
public interface OnTheFlyFormulaMeasureLogic {

	public jet.report.onTheFlyFormula.JetRptFlyFormula addOnTheFlyFormula(Scope scope,String displayName,String expression) throws DisplayNameAlreadyExistsException,ParseFormulaFailedException;

	public jet.report.onTheFlyFormula.JetRptFlyMeasure addOnTheFlyMeasure(Scope scope, String displayName, String basedFieldName, String function) throws DisplayNameAlreadyExistsException;

	/**
	 * Returns a boolean, so a caller can test a display name before an add or modify that would
	 * throw.
	 */
	public boolean checkOnTheFlyFormulaMeasureDisplayNameExists(Scope scope,String displayName);

	public void delOnTheFlyFormula(Scope scope,String displayName);

	public void delOnTheFlyMeasure(Scope scope,String displayName);

	public BLNode getBLNode(Scope scope,String displayName);

	public BLNode getBLNodeByBLQualifyName(Scope scope,String qualifyName);

	public JetRptFlyFormulaClass getJetRptFlyFormulaClass(Scope scope);

	public Vector getJetRptFlyFormulaList(Scope scope);

	public Vector getJetRptFlyMeasureList(Scope scope);

	/**
	 * Takes both the old and new display names so a formula can be renamed and re-expressed in one
	 * call.
	 */
	public jet.report.onTheFlyFormula.JetRptFlyFormula modifyOnTheFlyFormula(Scope scope,String oldDisplayName, String newDisplayName,String newExpression) throws DisplayNameAlreadyExistsException, ParseFormulaFailedException;

	public jet.report.onTheFlyFormula.JetRptFlyMeasure modifyOnTheFlyMeasure( Scope scope,String oldDisplayName,String newDisplayName,String newBasedFieldName, String newFunction) throws DisplayNameAlreadyExistsException;

	/**
	 * Looks up by mapping name rather than display name.
	 */
	public JetRptFlyFormula getOnTheFlyFormulaByMappingName(Scope scope,String mappingName);

	/**
	 * Returns void, so the only failure signal is the declared exception.
	 */
	public void checkOnTheFlyFormulaGrammar(Scope scope,String expression, String qualifiedDisplayName) throws ParseFormulaFailedException;

}
