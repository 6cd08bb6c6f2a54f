package jet.rptengine.layoutManager;

import jet.datastream.DSTemplatible;
import jet.report.tabular.JetRptTabularCell;
import java.util.Vector;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

public class RuntimeTabular {

	/** The template of each tabular cell, by cell index. */
	public IntKeyHashtable jetCells;

	/** The grid lines a page break comes before, and after. */
	public IntVector pagebreakAtBegin;

	public IntVector pagebreakAtEnd;

	public IntVector curPagebreakAtBegin;

	public IntVector curPagebreakAtEnd;

	/** The scopes (int[]) of the groups that can cross pages. */
	public Vector canCrossPage;

	public Vector curCanCrossPage;

	/** The cells laid out of each result tabular, by its index. */
	public IntKeyHashtable dsTabular;

	private int processedMaxTabularIndex;

	public RuntimeTabular(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addTabularCell(RuntimeTabularCell arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularCellWidthHeight(int arg0, int arg1, int arg2, IntVector arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int findTabularCellByGridCell(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int generateCellIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellIndex(JetRptTabularCell arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellIndex(DSTemplatible arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellX(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCellY(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getColumnIndex(int arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCurDsCellHeight(JetRptTabularCell arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCurDsCellHeight(int arg0, DSTemplatible arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCurDsCellWidth(JetRptTabularCell arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getCurDsCellWidth(int arg0, DSTemplatible arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDsCellHeight(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDsCellWidth(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDsCellX(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDsCellY(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDsTabularX(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getDsTabularY(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[] getMaxRuntimeCellSpace(int arg0, int arg1, int arg2, int arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMaxX(int arg0) {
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

	public int getProHeight(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getProWidth(int arg0, int arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getProcessedMaxTabularIndex() {
		return processedMaxTabularIndex;
	}

	public int getProcessedTabularHeight(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getProcessedTabularWidth(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowIndex(int arg0, boolean arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDsTabularWidthHeight(int arg0, int arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setHAutoSize(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setHSpacing(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setHeightList(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setInitHeightList(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setInitWidthList(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setProcessedMaxTabularIndex(int processedMaxTabularIndex) {
		this.processedMaxTabularIndex = processedMaxTabularIndex;
	}

	public void setVAutoSize(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVReport(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVSpacing(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setWidthList(IntVector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
