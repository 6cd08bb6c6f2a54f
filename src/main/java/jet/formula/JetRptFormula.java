package jet.formula;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.syntaxtree.FormulaSymbol;
import toolkit.db.gui.MappingSQLType;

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
	/** True while the formula is parsed, to find a formula that refers to itself. */
	boolean parsing;
	/** The Java expression computing the formula in the formula class, once parsed right. */
	String javaCode;
	/** The syntax tree of the last parse. */
	FormulaSymbol syntaxTree;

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
			parseFormula(new FormulatoJava(null, null));
		return formulainfo;
	}

	/**
	 * Parses the formula and keeps its Java form: the parse result, its column (named as the
	 * formula, of the SQL type of its formula type) and the expression the formula class computes
	 * it with. A formula not written right keeps a parse result that is not OK.
	 */
	public void parseFormula(FormulatoJava f2j) throws FormulaSyntaxErrorException {
		FormulaInfo info = new FormulaInfo();
		parsing = true;
		try {
			javaCode = f2j.translate(this, info);
			info.parseOK = true;
		} catch (FormulaSyntaxErrorException e) {
			javaCode = null;
			throw e;
		} finally {
			parsing = false;
			parseStatus = true;
			formulainfo = info;
		}
		int sqlType = DataTypeDef.FmlToSql(info.formulatype.getDataType());
		int[] props = MappingSQLType.getColumnProperty(sqlType);
		colDesc = new DbColDesc(getName(), sqlType, props[0], props[2], 2,
				info.formulatype.getDataType() == DataTypeDef.CURRENCY);
	}

	/**
	 * Runs the formula through the compiled formula class: its value goes to the cell of the
	 * formula's name in the record (or crosstab cell) the formula class reads.
	 */
	public void exec(JavaFormula jf) {
		String method = FormulatoJava.methodName(getName());
		JavaFormula target = jf instanceof JavaFormulaContainer ? ((JavaFormulaContainer) jf).getHolder(method) : jf;
		DbValue cell = jf.record != null ? jf.record.getCell(getName())
				: jf.crosstabRecord != null ? jf.crosstabRecord.getCell(getName()) : null;
		if (target == null || cell == null)
			return;
		target.aggregations = formulainfo.refAggregation;
		DbValue v;
		try {
			v = (DbValue) target.getClass().getMethod(method).invoke(target);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new IllegalStateException("formula " + getName(), e.getCause());
		} catch (ReflectiveOperationException e) {
			// the formula class holds no method of the formula (it was not parsed right)
			throw new IllegalStateException("formula " + getName(), e);
		}
		if (v == null)
			cell.setNull();
		else
			cell.set(v);
	}

	/** The syntax tree of the parsed formula. */
	public Object getSyntaxTree() {
		return syntaxTree;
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
