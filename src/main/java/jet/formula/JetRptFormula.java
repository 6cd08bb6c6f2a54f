package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.exception.FormulaSyntaxErrorException;

/**
 * A formula of a report or catalog: its name, expression, parse result (FormulaInfo) and column
 * description. The parse result tells what the formula refers to and how it is run (global,
 * summary, page variables); the formula runs through the Java class compiled from the formulas.
 */
public class JetRptFormula extends JetObject {

	public JetString name = new JetString(this, "Name");
	public JetString expr = new JetString(this, "Expression");
	public FormulaInfo formulainfo = new FormulaInfo();
	/** Where the formula is placed: -1 unknown; set while the formulas are ordered. */
	public int GUIinfo = -1;
	/** The group panel the formula is expected in, null for none. */
	public String expectGroup;
	/** The pass the formula is computed in. */
	public int pass;

	protected FormulaContainer dataSource;
	protected DbColDesc colDesc;
	protected Hashtable<String, String> nameMapping;
	protected boolean parseStatus;

	public JetRptFormula() {
	}

	public JetRptFormula(String name, String expression, FormulaContainer dataSource) {
		this.name.set(name);
		this.expr.set(expression);
		this.dataSource = dataSource;
	}

	public String getName() {
		return name.get();
	}

	public void setName(String n) {
		name.set(n);
	}

	public String getExpression() {
		return expr.get();
	}

	public void setExpression(String e) {
		expr.set(e);
	}

	/** The container that resolves the names the formula uses. */
	public void setDataSource(FormulaContainer dataSource) {
		this.dataSource = dataSource;
	}

	public FormulaContainer getDataSource() {
		return dataSource;
	}

	public DbColDesc getColDesc() {
		return colDesc;
	}

	public void setColDesc(DbColDesc colDesc) {
		this.colDesc = colDesc;
	}

	public void setFormulaInfo(FormulaInfo info) {
		formulainfo = info;
	}

	public FormulaInfo getFormulaInfo() {
		return formulainfo;
	}

	/** The parse result, parsing the formula first when it has not been parsed. */
	public FormulaInfo getFormulaInfo(VarsTable gVarTable) throws FormulaSyntaxErrorException {
		if (!parseStatus)
			throw new UnsupportedOperationException("not written yet");
		return formulainfo;
	}

	/** Parses the formula and writes its Java form. */
	public void parseFormula(FormulatoJava f2j) throws FormulaSyntaxErrorException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Runs the formula through the compiled formula class. */
	public void exec(JavaFormula jf) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The syntax tree of the parsed formula. */
	public Object getSyntaxTree() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Marks the formula as parsed (or to be parsed again). */
	public void setParseStatus(boolean parsed) {
		parseStatus = parsed;
	}

	public boolean isparsedOK() {
		return formulainfo.parseOK;
	}

	public boolean isParsedOK() {
		return formulainfo.parseOK;
	}

	/** Formula names as written to the names used in the compiled class. */
	public void setNameMapping(Hashtable<String, String> nameMapping) {
		this.nameMapping = nameMapping;
	}

	public boolean isGlobal() {
		return formulainfo.isGlobal;
	}

	/** True when the formula is a summary (its type is a summary). */
	public boolean isSumFormula() {
		return formulainfo.formulatype != null && formulainfo.formulatype.IsSum();
	}

	/** True when the formula refers to no field, parameter, formula or aggregation. */
	public boolean isConstant() {
		return formulainfo.parseOK && formulainfo.refDBfield.isEmpty() && formulainfo.refParameter.isEmpty()
				&& formulainfo.refFormula.isEmpty() && formulainfo.refAggregation.isEmpty()
				&& !formulainfo.isGlobal && formulainfo.refSysVars.isEmpty();
	}

	public boolean usePageVars() {
		return formulainfo.isUsePageVar();
	}

	public boolean useSysVars() {
		return formulainfo.isSysVar();
	}

	public boolean isNextPrev() {
		return formulainfo.isNextPrev();
	}

	public boolean isNoRecordCalled() {
		return formulainfo.isNoRecordCalled();
	}

	/** The database fields the formula refers to. */
	public Vector getRefDbFld() {
		return formulainfo.refDBfield;
	}

	/** The formulas the formula refers to. */
	public Vector getRefFormuFld() {
		return formulainfo.refFormula;
	}

	/** The parameters the formula refers to. */
	public Vector getRefParamFld() {
		return formulainfo.refParameter;
	}

	/** The group-by names of the formula. */
	public Vector getFullGroup() {
		return formulainfo.GroupbyNames;
	}
}
