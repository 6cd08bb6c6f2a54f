package jet.universe;

import java.util.Vector;

import jet.controls.JetString;
import jet.formula.JetRptSummary;
import jet.universe.summary.JetUSpecFuncInfo;

/**
 * A catalog summary: an aggregate function of a field, over the groups of a group-by field, with
 * an optional special function on the group-by field.
 */
public class JetUSummary extends JetUFormula {

	public JetString function;
	public JetString fldName;
	public JetString groupbyFld;

	public JetUSummary() {
	}

	public JetUSummary(String strName, String strDesc, String strFunction, String strFieldName,
			String strGroupByFld) {
		super(strName, strDesc, "");
		setFunction(strFunction);
		setFieldName(strFieldName);
		setGroupByFld(strGroupByFld);
	}

	void init() {
		super.init();
		function = new JetString(this, "Function");
		fldName = new JetString(this, "FieldName");
		groupbyFld = new JetString(this, "GroupByField");
	}

	public String getFunction() {
		return function.get();
	}

	public void setFunction(String strFunction) {
		function.set(strFunction);
		FormulaModified();
	}

	/** The field the function aggregates. */
	public String getFieldName() {
		return fldName.get();
	}

	public void setFieldName(String strFieldName) {
		fldName.set(strFieldName);
		FormulaModified();
	}

	/** The group-by field, with its special function after a comma when it has one. */
	public String getGroupByFld() {
		return groupbyFld.get();
	}

	public void setGroupByFld(String strGroupByFld) {
		groupbyFld.set(strGroupByFld);
		FormulaModified();
	}

	/** The special function of the group-by field, null when it has none. */
	public String getSpecFunc() {
		if (!hasSpecFunc())
			return null;
		throw new UnsupportedOperationException("not written yet");
	}

	/** The key of the special function of the group-by field, "" when it has none. */
	public String getSpecFuncKey() {
		if (!hasSpecFunc())
			return "";
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the group-by field has a special function (a JetUSpecFuncInfo child, as CatalogAPI adds it). */
	private boolean hasSpecFunc() {
		Vector children = getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUSpecFuncInfo)
				return true;
		return false;
	}

	/** The summary in the formula language: Sum(@"AMOUNT", @"REGION"), as JetRptSummary writes it. */
	public String getExpression() {
		JetRptSummary sum = new JetRptSummary();
		String specF = getSpecFuncKey();
		if (specF != null && specF.length() > 0)
			sum.setExpression(getFunction(), getFieldName(), getGroupByFld(), specF);
		else
			sum.setExpression(getFunction(), getFieldName(), getGroupByFld());
		return sum.getExpression();
	}

	/** A copy of the summary, with its function, fields and special function (JetUFormula.createNew makes a formula). */
	public JetUFormula createNew() {
		return (JetUSummary) deepDup();
	}

	public String getInstancePrefix() {
		return "Summary";
	}
}
