package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;
import jet.util.IntVector;

public class Tabular {

	private int bottomBorder;

	private int leftBorder;

	private int rightBorder;

	private int topBorder;

	public Tabular(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appandColumn() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appandRow() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularCellHeight(int arg0, int arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularCellWidth(int arg0, int arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTotalHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTotalWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteColumn(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteColumnGroup(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteGridColumn(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteGridRow(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRow(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRowGroup(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBaseMergeCellId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBottomBorder() {
		return bottomBorder;
	}

	public ArrayList getColumnGroup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumnNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Columns getColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] getCrossTabularCells(boolean arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGridHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGridWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLeftBorder() {
		return leftBorder;
	}

	public int getMaxX(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The id of the cell, among cells, that covers the grid cell (x, y); -1 when none does. */
	public int findTabularCellByCell(int x, int y, IntVector cells) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMaxY(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMinX(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMinY(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRightBorder() {
		return rightBorder;
	}

	public ArrayList getRowGroup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Rows getRows() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabulaHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TabularCell getTabularCell(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularCellHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularCellWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IntVector getTabularCells() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTopBorder() {
		return topBorder;
	}

	public int[] insertColumn(int arg0, boolean arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] insertGridColumn(int arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] insertGridRow(int arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] insertRow(int arg0, boolean arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int merge(IntVector arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int merge(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int merge(IntVector arg0, boolean arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void moveColumnGroup(IntVector arg0, IntVector arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void moveRowGroup(IntVector arg0, IntVector arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBottomBorder(int bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	public void setLeftBorder(int leftBorder) {
		this.leftBorder = leftBorder;
	}

	public void setRightBorder(int rightBorder) {
		this.rightBorder = rightBorder;
	}

	public void setTopBorder(int topBorder) {
		this.topBorder = topBorder;
	}

	public int[] split(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] split(int arg0, double[] arg1, double[] arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
