package jet.dataengine.api.query;

import java.util.Hashtable;
import java.util.Vector;
import jet.formula.JetRptFormula;

public class CrossTableModel {
	private Vector<String> aggColumnNames;
	private Vector<String> aggFunctions;
	private boolean columnTotalOnLeft;
	private boolean rowTotalOnTop;
	private boolean verticalLayout;
	private Vector<Integer> xColumnOrderBy;
	private Vector<String> xColunmNames;
	private Vector<String> yColumnNames;
	private Vector<Integer> yColumnOrderBy;


	public Vector<String> getAggColumnNames() {
		return aggColumnNames;
	}

	public Vector<String> getAggFunctions() {
		return aggFunctions;
	}

	public Hashtable<String, Vector<JetRptFormula>> getCfTable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<Integer> getXColumnOrderBy() {
		return xColumnOrderBy;
	}

	public Vector<String> getXColunmNames() {
		return xColunmNames;
	}

	public Vector<String> getYColumnNames() {
		return yColumnNames;
	}

	public Vector<Integer> getYColumnOrderBy() {
		return yColumnOrderBy;
	}

	public void setAggColumnNames(Vector<String> vector) {
		this.aggColumnNames = vector;
	}

	public void setAggFunctions(Vector<String> vector) {
		this.aggFunctions = vector;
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

	public void setXColumnOrderBy(Vector<Integer> vector) {
		this.xColumnOrderBy = vector;
	}

	public void setXColunmNames(Vector<String> vector) {
		this.xColunmNames = vector;
	}

	public void setYColumnNames(Vector<String> vector) {
		this.yColumnNames = vector;
	}

	public void setYColumnOrderBy(Vector<Integer> vector) {
		this.yColumnOrderBy = vector;
	}
}
