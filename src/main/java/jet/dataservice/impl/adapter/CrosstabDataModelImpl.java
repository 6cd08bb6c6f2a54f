/*
 * Holds the data extracted for a crosstab: row and column header items, aggregate rows, row,
 * column and aggregate metadata, formulas, the CrosstabInfo layout it was built for, row and
 * column counts, finished and null flags, a buffer cursor and a table of detail record indexes.
 * All state is filled through setters, and getDetailRecordsIndex is the only method that derives a
 * value, reading the details table. The cursor and details fields are transient, so Java
 * serialization of an instance leaves them out.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Map;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

public class CrosstabDataModelImpl implements DataFragment, CrosstabDataModel {
	private List rowHeaderItems, colHeaderItems;
	private List aggRows;
	private List rowMetadatas, colMetadatas, aggMetadatas, formulas; //MetaData
	private CrosstabInfo crossInfo;
	/**
	 * Both counts start at 0 and change only through setColCount and setRowCount; nothing here
	 * derives them from the header lists.
	 */
	private int colCount = 0;
	private int rowCount = 0;
	private boolean isFinished = false;
	/**
	 * isNull has no initializer, so it starts false.
	 */
	private boolean isNull;
	private transient JDbBufferCursor cursor = null;
	private transient IntKeyHashtable details = null;
	private Map<String, String> depth2Pattern = null;

	public List getRowHeaderItems() {
		return rowHeaderItems;
	}

	public void setRowHeaderItems(List rowHeaderItems) {
		this.rowHeaderItems = rowHeaderItems;
	}

	public List getColHeaderItems() {
		return colHeaderItems;
	}

	public void setColHeaderItems(List colHeaderItems) {
		this.colHeaderItems = colHeaderItems;
	}

	public List getAggRows() {
		return aggRows;
	}

	public void setAggRows(List aggRows) {
		this.aggRows = aggRows;
	}

	public List getRowMetadatas() {
		return rowMetadatas;
	}

	public void setRowMetadatas(List rowMetadatas) {
		this.rowMetadatas = rowMetadatas;
	}

	public List getColMetadatas() {
		return colMetadatas;
	}

	public void setColMetadatas(List colMetadatas) {
		this.colMetadatas = colMetadatas;
	}

	public List getAggMetadatas() {

		return aggMetadatas;
	}

	public void setAggMetadatas(List aggMetadatas) {
		this.aggMetadatas = aggMetadatas;
	}

	public List getFormulas() {
		return formulas;
	}

	public void setFormulas(List formulas) {
		this.formulas = formulas;
	}

	public CrosstabInfo getCrosstabInfo() {
		return this.crossInfo;
	}

	public void setCrosstabInfo(CrosstabInfo crossInfo) {
		this.crossInfo = crossInfo;
	}

	public int getColCount() {
		return colCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setColCount(int colCount) {
		this.colCount = colCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public boolean isNull() {
		return isNull;
	}

	public void setNull(boolean isNull) {
		this.isNull = isNull;
	}

	public JDbBufferCursor getBufferCursor() {
		return cursor;
	}

	/**
	 * Looks up the IntVector stored under id in details and copies its ints into a new array of
	 * the same size, so the caller gets its own array rather than the stored vector. Returns null
	 * when id has no entry. details must have been set through setDetails first, since it is read
	 * without a null check.
	 */
	public int[] getDetailRecordsIndex(int id) {
		IntVector result = (IntVector) details.get(id);
		if (result == null)
			return null;

		int[] lastResult = new int[result.size()];
		result.copyInto(lastResult);

		return lastResult;
	}

	public IntKeyHashtable getDetails() {
		return details;
	}

	/**
	 * Replaces the table that getDetailRecordsIndex reads; each value in it must be an IntVector,
	 * as the cast there requires.
	 */
	public void setDetails(IntKeyHashtable details) {
		this.details = details;
	}

	public void setCursor(JDbBufferCursor cursor) {
		this.cursor = cursor;

	}

	public JDbBufferData getValueList(String name, boolean bIncludeNull) {
		return null;
	}

	public Map<String, String> getDepth2Pattern() {
		return depth2Pattern;
	}

	public void setDepth2Pattern(Map<String, String> depth2Pattern) {
		this.depth2Pattern = depth2Pattern;
	}

}
