/*
 * Implements the on-the-fly formula and measure operations for a report scope by turning each
 * caller's display name into a qualified one with scope.getQualifiedDisplayName and passing it on.
 * Adding, changing, deleting and grammar checks go through a new OnTheFlyFormulaCompilerContext
 * built on the scope for every call, while lookups and list reads ask the scope itself. The class
 * has no fields, so any state these calls share lives in the Scope passed to each method.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.exception.ParseFormulaFailedException;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaClass;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.OnTheFlyFormulaCompilerContext;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.businesslogic.BLNode;

public class OnTheFlyFormulaMeasureLogicImpl implements OnTheFlyFormulaMeasureLogic {
	
	@Override
	public jet.report.onTheFlyFormula.JetRptFlyFormula addOnTheFlyFormula(Scope scope,String displayName,String expression)
		throws DisplayNameAlreadyExistsException,ParseFormulaFailedException{		
		// The name is qualified before it reaches the compiler context, so the compiler context
		// only ever sees the qualified form, never the raw display name.
		return new OnTheFlyFormulaCompilerContext(scope).addOnTheFlyFormula(
				scope.getQualifiedDisplayName(displayName), expression);
	}
	@Override
	public jet.report.onTheFlyFormula.JetRptFlyMeasure addOnTheFlyMeasure(Scope scope, String displayName,
			String basedFieldName, String function) throws DisplayNameAlreadyExistsException{
		// The compiler context takes the function first and the based field last, the reverse of
		// this method's parameter order.
		return new OnTheFlyFormulaCompilerContext(scope).addDynamicMeasure(function,
				scope.getQualifiedDisplayName(displayName), basedFieldName);
	}
	@Override
	public boolean checkOnTheFlyFormulaMeasureDisplayNameExists(Scope scope,String displayName){
		// Existence is tested against the qualified name, the same form the add and modify methods
		// hand on, so this check and theirs compare like with like.
		return scope.checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(
				scope.getQualifiedDisplayName(displayName));
	}
	@Override
	public void delOnTheFlyFormula(Scope scope,String displayName){
		new OnTheFlyFormulaCompilerContext(scope).delFlyFormulaByQualifiedDisplayName(scope.getQualifiedDisplayName(displayName));
	}
	@Override
	public void delOnTheFlyMeasure(Scope scope,String displayName){
		new OnTheFlyFormulaCompilerContext(scope).delDynamicMeasureByQualifiedDisplayName(
				scope.getQualifiedDisplayName(displayName));
	}
	@Override
	public BLNode getBLNode(Scope scope,String displayName){
		// Lookup by display name goes through the same qualification as the add and delete
		// methods.
		return scope.getBLNodeByQualifiedDisplayName(scope.getQualifiedDisplayName(displayName));
	}
	@Override
	public BLNode getBLNodeByBLQualifyName(Scope scope,String qualifyName){
		// Unlike the display-name methods, the BL qualify name is passed to the scope untouched.
		return scope.getBLNodeByBLQualifyName(qualifyName);
	}
	@Override
	public JetRptFlyFormulaClass getJetRptFlyFormulaClass(Scope scope) {
		return scope.getJetRptFlyFormulaClass();
	}
	@Override
	public Vector getJetRptFlyFormulaList(Scope scope) {
		return scope.getOnTheFlyFormulaList();
	}
	@Override
	public Vector getJetRptFlyMeasureList(Scope scope) {
		return scope.getDynamicMeasureList();
	}	
    
	@Override
	public jet.report.onTheFlyFormula.JetRptFlyFormula modifyOnTheFlyFormula(Scope scope,String oldDisplayName,
			String newDisplayName,String newExpression)
			throws DisplayNameAlreadyExistsException, ParseFormulaFailedException{
		// Both the old and the new display name are qualified before the compiler context sees
		// them.
		return new OnTheFlyFormulaCompilerContext(scope).modifyFlyFormula(
				scope.getQualifiedDisplayName(oldDisplayName),
				scope.getQualifiedDisplayName(newDisplayName), newExpression);
	}
	
	@Override
	public jet.report.onTheFlyFormula.JetRptFlyMeasure modifyOnTheFlyMeasure(
			Scope scope,String oldDisplayName,String newDisplayName,String newBasedFieldName,
			String newFunction) throws DisplayNameAlreadyExistsException{
		// As in addOnTheFlyMeasure, the function comes first and the new based field last.
		return new OnTheFlyFormulaCompilerContext(scope).modifyDynamicMeasure(newFunction,
				scope.getQualifiedDisplayName(oldDisplayName),
				scope.getQualifiedDisplayName(newDisplayName),newBasedFieldName);
	}
	
	@Override
	public JetRptFlyFormula getOnTheFlyFormulaByMappingName(Scope scope,String mappingName){
		// The mapping name goes to the scope as given, with no qualification.
		return scope.getOnTheFlyFormulaByMappingName(mappingName);
	}
	@Override
	public void checkOnTheFlyFormulaGrammar(Scope scope,String expression,
			String qualifiedDisplayName) throws ParseFormulaFailedException{
		// The caller must pass an already qualified display name here, since it is forwarded
		// without calling getQualifiedDisplayName.
		new OnTheFlyFormulaCompilerContext(scope).checkOnTheFlyFormulaGrammar(expression,qualifiedDisplayName);
	}
}
