/*
 * Read-only view of one query branch: its index, name, mapping names and a leaf-detail flag, plus
 * Object-typed filters, formulas, sublinks and extend spaces that callers must cast.
 */
package jet.dataengine.api.query;

public interface HDSBranchDescription {

	Object getAfterMaxRecordFilter();

	int getBranchIndex();

	String getBranchName();

	Object[] getExtendSpaces();

	String[] getMappingNames();

	Object[] getPass1Formulas();

	Object getRecordLevelFilter();

	Object[] getSublinks();

	Object getWhereFormula();

	Object getWhereFormulaSequence();

	boolean isLeafDetailSame();
}
