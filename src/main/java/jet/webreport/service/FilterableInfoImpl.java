/*
 * Holds a named component's column names and filter expressions; each added expression is kept
 * both as an object and as a "name=expression" string, so the two expression lists stay parallel.
 */
package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import jet.webreport.FilterableInfo;
import jet.webreport.beans.Expression;
import jet.webreport.beans.Name;

public final class FilterableInfoImpl extends Name implements FilterableInfo, Serializable {

	private static final long serialVersionUID = 7702394214966919072L;

	public FilterableInfoImpl() {
		this("", "");
	}

	public FilterableInfoImpl(Name compName) {
		this(compName.getName(), compName.getDispName());
	}

	public FilterableInfoImpl(String instName) {
		// The one name serves as both instance and display name.
		this(instName, instName);
	}

	public FilterableInfoImpl(String instName, String dispName) {
		super(instName, dispName);
	}

	public Collection getAllColumnNames() {
		return columns;
	}

	public void setColumnNames(Collection columns) {
		this.columns = columns;
	}

	public Collection getAllExpressions() {
		return exps;
	}

	public Collection getAllExpressionsString() {
		return strexps;
	}

	/**
	 * For example, an expression named e1 whose text is a>1 adds the string "e1=a>1".
	 */
	public void addExpression(Expression exp) {
		exps.add(exp);
		StringBuffer buf = new StringBuffer();
		buf.append(exp.getName()).append("=");
		buf.append(exp.toString());
		strexps.add(buf.toString());
	}

	private Collection columns = new ArrayList(), exps = new ArrayList(), strexps = new ArrayList();
}
