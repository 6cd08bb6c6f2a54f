package jet.crosstab;

import java.util.Hashtable;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * What a formula of a crosstab cell reads: the crosstab's record, the value of the cell (a header
 * value or an aggregate) with its header cell or cell group and nodes, and the formulas' values.
 */
public class CrosstabData {

	JRecord record;
	DbValue middleValue;
	CTHdrCell ctHdCell;
	CTGroup ctGroup;
	CTNode xNode;
	CTNode yNode;
	Hashtable formulaValues = new Hashtable();

	public void setRecord(JRecord jRecord) {
		record = jRecord;
	}

	public void setMiddleValue(DbValue dbValue) {
		middleValue = dbValue;
	}

	public void setCtHdCell(CTHdrCell cTHdrCell) {
		ctHdCell = cTHdrCell;
	}

	public void setFormulaValue(String s0, DbValue dbValue) {
		formulaValues.put(s0.toUpperCase(), dbValue);
	}

	public void setCtGroup(CTGroup cTGroup) {
		ctGroup = cTGroup;
	}

	public void setXNode(CTNode node) {
		xNode = node;
	}

	public void setYNode(CTNode node) {
		yNode = node;
	}
}
