/*
 * Holds the layout of a cross table: the column names along the X and Y axes with their orderings,
 * the aggregate columns and their functions, a string-keyed table of formula vectors, and three
 * layout flags. Each setter stores the reference it is given, so later changes to a passed vector
 * or table show through the getters.
 */
package jet.dataengine.api.query;

import java.util.Hashtable;
import java.util.Vector;
import jet.formula.JetRptFormula;

public class CrossTableModel {
	private Vector<String> aggColumnNames;
	private Vector<String> aggFunctions;
	private Hashtable<String, Vector<JetRptFormula>> cfTable;
	private boolean columnTotalOnLeft;
	private boolean rowTotalOnTop;
	private boolean verticalLayout;
	private Vector xColumnOrderBy;
	private Vector<String> xColunmNames;
	private Vector<String> yColumnNames;
	private Vector yColumnOrderBy;

	public Vector<String> getAggColumnNames() {
		return aggColumnNames;
	}

	public Vector<String> getAggFunctions() {
		return aggFunctions;
	}

	public Hashtable<String, Vector<JetRptFormula>> getCfTable() {
		return cfTable;
	}

	public Vector getXColumnOrderBy() {
		return xColumnOrderBy;
	}

	public Vector<String> getXColunmNames() {
		return xColunmNames;
	}

	public Vector<String> getYColumnNames() {
		return yColumnNames;
	}

	public Vector getYColumnOrderBy() {
		return yColumnOrderBy;
	}

	public void setAggColumnNames(Vector<String> vector) {
		this.aggColumnNames = vector;
	}

	public void setAggFunctions(Vector<String> vector) {
		this.aggFunctions = vector;
	}

	public void setCfTable(Hashtable<String,Vector<JetRptFormula>> hashtable) {
		this.cfTable = hashtable;
	}

	public void setColumnTotalOnLeft(boolean b) {
		this.columnTotalOnLeft = b;
	}

	public void setRowTotalOnTop(boolean b) {
		this.rowTotalOnTop = b;
	}

	public void setVerticalLayout(boolean b) {
		this.verticalLayout = b;
	}

	/**
	 * The Integer vector is stored as a raw Vector, so getXColumnOrderBy returns it untyped and
	 * callers must cast its elements back to Integer.
	 */
	public void setXColumnOrderBy(Vector<Integer> vector) {
		this.xColumnOrderBy = (Vector) vector;
	}

	public void setXColunmNames(Vector<String> vector) {
		this.xColunmNames = vector;
	}

	public void setYColumnNames(Vector<String> vector) {
		this.yColumnNames = vector;
	}

	/**
	 * Stored raw in the same way as the X ordering; its elements come back as Integer.
	 */
	public void setYColumnOrderBy(Vector<Integer> vector) {
		this.yColumnOrderBy = (Vector) vector;
	}
}
