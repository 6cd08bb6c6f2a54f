package jet.crosstab;

import java.util.Vector;

import jet.dataengine.api.dbbuffer.JRecord;

/**
 * The root of a header tree of a crosstab (the column or the row headers): where the header
 * values and bind values are read from in each record.
 */
public class CTRoot extends CTNode {

	private int[] hdrRMIndex;
	private int[] hdrSortRMIndex;
	private int[][][] colBindValueRMIndex;
	private int[][][] rowBindValueRMIndex;
	private Object[][][] colDefaultValues;
	private Object[][][] rowDefaultValues;

	public Vector getNodeList(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The index, in the record, of the value of each header level. */
	public void setHdrRMIndex(int[] index) {
		hdrRMIndex = index;
	}

	/** The index, in the record, of the sort value of each header level. */
	public void setHdrSortRMIndex(int[] index) {
		hdrSortRMIndex = index;
	}

	public void setColBindValueRMIndex(int[][][] index) {
		colBindValueRMIndex = index;
	}

	public void setRowBindValueRMIndex(int[][][] index) {
		rowBindValueRMIndex = index;
	}

	public void setColDefaultValues(Object[][][] values) {
		colDefaultValues = values;
	}

	public void setRowDefaultValues(Object[][][] values) {
		rowDefaultValues = values;
	}

	/** Takes the column bind values of record, at index, or the default values without a record. */
	public void setColBindValues(JRecord record, int[][] index, Object[][] defaults) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Takes the row bind values of record, at index, or the default values without a record. */
	public void setRowBindValues(JRecord record, int[][] index, Object[][] defaults) {
		throw new UnsupportedOperationException("not written yet");
	}
}
