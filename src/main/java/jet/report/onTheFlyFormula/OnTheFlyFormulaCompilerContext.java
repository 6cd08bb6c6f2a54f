package jet.report.onTheFlyFormula;

import java.util.Vector;

import jet.exception.ParseFormulaFailedException;
import jet.formula.FormulaCompiler;
import jet.formula.FormulaCompilerListener;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.businesslogic.BLContainer;

public class OnTheFlyFormulaCompilerContext implements FormulaCompilerListener {

	private Scope scope;

	/** Compiles the on-the-fly formulas and dynamic measures of scope. */
	public OnTheFlyFormulaCompilerContext(Scope scope) {
		this.scope = scope;
	}

	/**
	 * Adds the formula of the qualified display name to the report's set of the scope (made when
	 * the scope has none) and compiles the scope's formulas again; a formula not written right is
	 * taken out again and its errors thrown.
	 */
	public JetRptFlyFormula addOnTheFlyFormula(String displayName, String expression)
			throws DisplayNameAlreadyExistsException, ParseFormulaFailedException {
		JetRptFlyFormulaMeasureSet set = set(displayName);
		JetRptFlyFormula fml = new JetRptFlyFormula();
		String name = name(displayName);
		fml.setName(name);
		fml.setDisplayName(displayName);
		// the engine knows a formula on the fly by the mapping name FY_ and its name
		fml.setMappingName("FY_" + name);
		fml.setRefMappingName(fml.getMappingName());
		fml.setFormulaExpression(expression);
		fml.setBLParent((BLContainer) scope.getBLNodeByBLQualifyName(scope.getRCName()));
		ObjectLogicFactory.getBasicComponentLogic().add(set, fml);
		try {
			compile(fml);
		} catch (ParseFormulaFailedException e) {
			ObjectLogicFactory.getBasicComponentLogic().remove(fml);
			throw e;
		}
		return fml;
	}

	/**
	 * The report's set of the scope, made when the scope has none, for a new formula or measure of
	 * the qualified display name; one of a name that the scope already holds is refused.
	 */
	private JetRptFlyFormulaMeasureSet set(String displayName) throws DisplayNameAlreadyExistsException {
		if (scope.checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(displayName))
			throw new DisplayNameAlreadyExistsException();
		JetRptFlyFormulaMeasureSet set = scope.getFlyFormulaMeasureSet();
		if (set == null) {
			set = new JetRptFlyFormulaMeasureSet();
			set.setRCName(scope.getRCName());
			set.setQueryName(scope.getQueryName());
			set.setDatasourceName(scope.getDataSourceName());
			set.setDataSourceType(scope.getScopeType());
			ObjectLogicFactory.getBasicComponentLogic().add((jet.controls.JetContainable) scope.getReport(), set);
		}
		return set;
	}

	/** A name for a new formula, from its display name, that no formula of the scope has in its mapping name. */
	private String name(String displayName) {
		String name = displayName;
		for (int n = 1; scope.getOnTheFlyFormulaByMappingName("FY_" + name) != null; n++)
			name = displayName + "_" + n;
		return name;
	}

	private static int classes;

	/** The name of a new class of formulas, different from any other made in this process. */
	private static synchronized String className() {
		return "FlyFormula" + (++classes) + "_" + System.currentTimeMillis();
	}

	/**
	 * Compiles the formulas of the scope, as the catalog's own, into the class of the scope's set;
	 * throws the errors of fml when it is not written right.
	 */
	private void compile(JetRptFlyFormula fml) throws ParseFormulaFailedException {
		JetUDatabase db = scope.getCatalog().getDatabase(scope.getDataSourceName());
		Vector list = scope.getOnTheFlyFormulaList();
		Vector formulas = new Vector();
		String file;
		ParseFormulaFailedException failed = null;
		synchronized (db) {
			// each formula's own first parse (getJetUFormula) ends its round before this one begins
			for (int i = 0; i < list.size(); i++)
				((JetRptFlyFormula) list.get(i)).getJetUFormula();
			db.beforeParseFormulas();
			for (int i = 0; i < list.size(); i++) {
				JetUFormula f = ((JetRptFlyFormula) list.get(i)).getJetUFormula();
				f.createRptFormula();
				formulas.add(f.getRptFormula());
			}
			try {
				new FormulaCompiler(this).checkFormulas(formulas);
			} catch (ParseFormulaFailedException e) {
				failed = e;
			}
			try {
				file = new FormulaCompiler(this).compileFormulas(formulas, className(), this);
			} catch (jet.universe.exception.GenerateFormulasCodeException e) {
				Vector v = new Vector();
				v.add(e);
				throw new ParseFormulaFailedException(v);
			} finally {
				db.afterParseFormulas();
				for (int i = 0; i < list.size(); i++)
					((JetRptFlyFormula) list.get(i)).getJetUFormula().HandleRptFormula();
			}
		}
		if (!fml.getJetUFormula().isParsedOK())
			throw failed;
		JetRptFlyFormulaClass c = scope.getJetRptFlyFormulaClass();
		if (c == null)
			ObjectLogicFactory.getBasicComponentLogic().add(scope.getFlyFormulaMeasureSet(), c = new JetRptFlyFormulaClass());
		java.io.File f = new java.io.File(file);
		try {
			c.setClassBytes(java.nio.file.Files.readAllBytes(f.toPath()));
		} catch (java.io.IOException e) {
			throw new ParseFormulaFailedException(new Vector(java.util.Arrays.asList(e)));
		}
		c.setClassName(JetUDatabase.strFormulaPackage + f.getName().substring(0, f.getName().length() - ".class".length()));
	}

	/**
	 * Adds the measure of the qualified display name, the aggregate function (Sum, Count, ...) over
	 * the node of the qualified display name basedFieldName, to the report's set of the scope. The
	 * engine summarizes it as a catalog measure, over the resource the based node refers to.
	 */
	public JetRptFlyMeasure addDynamicMeasure(String function, String displayName, String basedFieldName)
			throws DisplayNameAlreadyExistsException {
		JetRptFlyFormulaMeasureSet set = set(displayName);
		JetRptFlyMeasure mea = new JetRptFlyMeasure();
		mea.setName(displayName);
		mea.setBLParent((BLContainer) scope.getBLNodeByBLQualifyName(scope.getRCName()));
		base(mea, function, displayName, basedFieldName);
		ObjectLogicFactory.getBasicComponentLogic().add(set, mea);
		return mea;
	}

	/** Gives the measure its display name, function and based node (by its qualified display name) and that node's reference mapping name. */
	private void base(JetRptFlyMeasure mea, String function, String displayName, String basedFieldName) {
		mea.setDisplayName(displayName);
		mea.setAggFunction(function);
		mea.setBasedFieldName(basedFieldName);
		mea.setRefMappingName(((jet.universe.businesslogic.DataElementInfo) scope.getBLNodeByQualifiedDisplayName(basedFieldName)).getRefMappingName());
	}

	/** Takes the formula of the qualified display name out of the report's set (its caller has checked that nothing uses it). */
	public void delFlyFormulaByQualifiedDisplayName(String qualifiedDisplayName) {
		ObjectLogicFactory.getBasicComponentLogic().remove((JetRptFlyFormula) scope.getBLNodeByQualifiedDisplayName(qualifiedDisplayName));
	}

	/** Takes the measure of the qualified display name out of the report's set (its caller has checked that nothing uses it). */
	public void delDynamicMeasureByQualifiedDisplayName(String qualifiedDisplayName) {
		ObjectLogicFactory.getBasicComponentLogic().remove((JetRptFlyMeasure) scope.getBLNodeByQualifiedDisplayName(qualifiedDisplayName));
	}

	/**
	 * Gives the formula of the old qualified display name its new display name and expression and
	 * compiles the scope's formulas again (its name and mapping name, by which the report's fields
	 * refer to it, stay); a formula not written right gets back what it had and its errors are thrown.
	 */
	public JetRptFlyFormula modifyFlyFormula(String oldQualifiedDisplayName, String displayName, String expression)
			throws DisplayNameAlreadyExistsException, ParseFormulaFailedException {
		JetRptFlyFormula fml = (JetRptFlyFormula) scope.getBLNodeByQualifiedDisplayName(oldQualifiedDisplayName);
		if (!oldQualifiedDisplayName.equalsIgnoreCase(displayName) && scope.checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(displayName))
			throw new DisplayNameAlreadyExistsException();
		String oldName = fml.getDisplayName(), oldExpression = fml.getFormulaExpression();
		fml.setDisplayName(displayName);
		fml.setFormulaExpression(expression);
		try {
			compile(fml);
		} catch (ParseFormulaFailedException e) {
			fml.setDisplayName(oldName);
			fml.setFormulaExpression(oldExpression);
			throw e;
		}
		return fml;
	}

	/**
	 * Gives the measure of the old qualified display name its new display name, function and based
	 * node; its name, by which the report's fields refer to it, stays.
	 */
	public JetRptFlyMeasure modifyDynamicMeasure(String function, String oldQualifiedDisplayName, String displayName, String basedFieldName)
			throws DisplayNameAlreadyExistsException {
		JetRptFlyMeasure mea = (JetRptFlyMeasure) scope.getBLNodeByQualifiedDisplayName(oldQualifiedDisplayName);
		if (!oldQualifiedDisplayName.equalsIgnoreCase(displayName) && scope.checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(displayName))
			throw new DisplayNameAlreadyExistsException();
		base(mea, function, displayName, basedFieldName);
		return mea;
	}

	/**
	 * Parses the expression, as the formula of the qualified display name (a new one when null), with
	 * the scope's other formulas as compile parses them; throws its errors when it is not written right.
	 */
	public void checkOnTheFlyFormulaGrammar(String expression, String qualifiedDisplayName) throws ParseFormulaFailedException {
		JetRptFlyFormula old = qualifiedDisplayName == null ? null : (JetRptFlyFormula) scope.getBLNodeByQualifiedDisplayName(qualifiedDisplayName);
		JetUDatabase db = scope.getCatalog().getDatabase(scope.getDataSourceName());
		JetUFormula checked = new JetUFormula(old == null ? "FY_" : old.getMappingName(), null, expression);
		checked.setParentDirectly(db);
		Vector list = scope.getOnTheFlyFormulaList(), uFormulas = new Vector(), formulas = new Vector();
		list.remove(old);
		ParseFormulaFailedException failed = null;
		synchronized (db) {
			for (int i = 0; i < list.size(); i++)
				uFormulas.add(((JetRptFlyFormula) list.get(i)).getJetUFormula());
			uFormulas.add(checked);
			db.beforeParseFormulas();
			try {
				for (int i = 0; i < uFormulas.size(); i++) {
					((JetUFormula) uFormulas.get(i)).createRptFormula();
					formulas.add(((JetUFormula) uFormulas.get(i)).getRptFormula());
				}
				new FormulaCompiler(this).checkFormulas(formulas);
			} catch (ParseFormulaFailedException e) {
				failed = e;
			} finally {
				db.afterParseFormulas();
				for (int i = 0; i < uFormulas.size(); i++)
					((JetUFormula) uFormulas.get(i)).HandleRptFormula();
			}
		}
		if (!checked.isParsedOK())
			throw failed;
	}
}
