package jet.report.table;

import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.util.IntVector;
import jet.report.JetRptDataContainer;

public class JetRptNewTable extends JetRptDataContainer {

	public JetBoolean horizontal = new JetBoolean(this, "Horizontal");

	public JetRptNewTable() {
	}

	/** A table whose records run across (horizontal) or down. */
	public JetRptNewTable(boolean horizontal) {
		this.horizontal.set(horizontal);
	}

	public Vector getGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRelatedTableCells(JetRptObject rowOrColumn) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableColumn getTableColumn(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getGroupPanels() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSections() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUnitNumber getColumWidth(int columnIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUnitNumber getRowHeight(int rowIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTableGroupColumns(JetRptTableGroup jetRptTableGroup) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableHeader getTableHeader() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowIndex(JetRptTableRowObject jetRptTableRowObject) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumnIndex(JetRptObject column) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDefaultColumnWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableRowObject getTableRowObj(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllRows() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTableCells() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDefaultRowHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptObject getColumn(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellVisibleWidth(JetRptTableCell cell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellVisibleHeight(JetRptTableCell cell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLastVisibleClmIndex(JetRptTableCell jetRptTableCell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLastVisibleRowIndex(JetRptTableCell jetRptTableCell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableGroup getTableGroup(int groupLevel) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTableColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Tabular getTabular() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableFooter getTableFooter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTableDetailColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTableSummaryColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableGrid getTableGrid() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void createTabular(int i0, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTableCell getTableCell(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isMergable(int[] i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getInlinePanels() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TableTemplateInfo getTemplateInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTableHeaders() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTableFooters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getGridCells(JetRptTableCell jetRptTableCell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllDbField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IntVector getShowColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The cells of the row or column rowOrColumn. */
	public Vector getTableCells(JetRptObject rowOrColumn) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The group columns of every group. */
	public Vector getTableGroupColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDefaultCellWH(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
