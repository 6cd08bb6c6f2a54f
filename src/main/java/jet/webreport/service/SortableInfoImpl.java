package jet.webreport.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import jet.webreport.SortableInfo;
import jet.webreport.beans.Expression;
import jet.webreport.beans.Name;

/**
 * This class is a simple in-memory implementation of SortableInfo.
 */
public final class SortableInfoImpl extends Name implements SortableInfo, Serializable {

	private static final long serialVersionUID = 296627218499342881L;

	/**
	 * Collections are returned live, so callers' changes show up here.
	 */
	private Collection columns = new ArrayList();
	
	private Collection exps = new ArrayList();
	
	private Collection strexps = new ArrayList();
	
	/**
	 * Constructor
	 */
	public SortableInfoImpl() {
		this("","");
	}
	
	/**
	 * Constructor
	 * @param compName
	 */
	public SortableInfoImpl(Name compName) {
		this(compName.getName(),compName.getDispName());
	}

	/**
	 * Constructor
	 * @param instName
	 */
	public SortableInfoImpl(String instName) {
		this(instName,instName);
	}
	
	/**
	 * Constructor
	 * @param instName
	 * @param dispName
	 */
	public SortableInfoImpl(String instName,String dispName) {
		super(instName,dispName);
	}

	public Collection getAllColumnNames() {
		return columns;
	}

	/**
	 * Replaces the current sortable columns.
	 * @param columns
	 */
	public void setColumnNames(Collection columns) {
		// Stores the given collection by reference; later changes to it by the caller show up
		// here.
		this.columns = columns;
	}

	public Collection getAllExpressions() {
		return exps;
	}

	public Collection getAllExpressionsString() {
		return strexps;
	}

	/**
	 * Adds a sortable expression and its "name=expression" string form.
	 * 
	 * @param exp
	 */
	public void addExpression(Expression exp) {
		// Only this method adds expressions, so exps and strexps keep the same order and size.
		// Example: name "amt" gives "amt=" followed by exp.toString().
		this.exps.add(exp);
		StringBuffer buf = new StringBuffer();
		buf.append(exp.getName()).append("=");
		buf.append(exp.toString());
		this.strexps.add(buf.toString());
	}

}
