/*
 * The constructor walks the crosstab's children once and copies each field's height and width into
 * one table; after that the object no longer reads the crosstab, and its setters change only this
 * copy. Getters read entries back by kind and number, and setters overwrite them. A changed header
 * or aggregate size therefore also changes the computed totals until a total is set directly.
 * Totals are summed on every call over all keys with the matching prefix, at every depth and
 * index.
 */
package jet.reportLogic.objectLogic.crosstabLogic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;

/**
 * The sizes of the fields of a crosstab, read from its children: the header fields by their
 * depth, the aggregate fields by their depth and index, the aggregate titles by their index. The
 * crosstab is as wide as its row headers and aggregate columns, and as high as its column
 * headers and aggregate rows.
 */
public class CrosstableGeometryState {

	/**
	 * Keys are a kind prefix followed by a number, e.g. colDBH2 for the column header field at
	 * depth 2, or aggW1_3 for the aggregate field at x depth 1 and index 3; the underscore keeps
	 * depth 1 index 12 (aggW1_12) apart from depth 11 index 2 (aggW11_2).
	 */
	private Hashtable sizes = new Hashtable();
	/**
	 * -1 means not set, so the total getters sum the stored sizes; passing any negative value to
	 * the setters restores that.
	 */
	private int width = -1;
	private int height = -1;

	public CrosstableGeometryState(JetRptCTCrossTab crossTab) {
		Vector children = crossTab.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f = (JetRptCTHdDBField) o;
				String side = f.isXheader.get() ? "col" : "row";
				// A later child with the same side and depth overwrites the size stored for an
				// earlier one.
				put(side + "DBH", f.depth.get(), f.height.getUnit());
				put(side + "DBW", f.depth.get(), f.width.getUnit());
			} else if (o instanceof JetRptCTHdLabelField) {
				JetRptCTHdLabelField f = (JetRptCTHdLabelField) o;
				put("titleW", f.index.get(), f.width.getUnit());
				put("titleH", f.index.get(), f.height.getUnit());
			} else if (o instanceof JetRptCTAggField) {
				JetRptCTAggField f = (JetRptCTAggField) o;
				put("aggW" + f.xdepth.get() + "_", f.index.get(), f.width.getUnit());
				put("aggH" + f.ydepth.get() + "_", f.index.get(), f.height.getUnit());
			} else if (o.getClass() == JetRptCTHdTextField.class) {
				JetRptCTHdTextField f = (JetRptCTHdTextField) o;
				String side = f.isXheader.get() ? "col" : "row";
				put(side + "TextH", f.depth.get(), f.height.getUnit());
				put(side + "TextW", f.depth.get(), f.width.getUnit());
			}
		}
	}

	private void put(String kind, int i, int size) {
		sizes.put(kind + i, Integer.valueOf(size));
	}

	private int get(String kind, int i) {
		Integer size = (Integer) sizes.get(kind + i);
		// A size never stored reads as 0, so asking for a depth or index the crosstab lacks does
		// not fail.
		return size == null ? 0 : size.intValue();
	}

	/** The sum of the sizes whose key starts with prefix. */
	private int sum(String prefix) {
		int ret = 0;
		for (Enumeration e = sizes.keys(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			if (k.startsWith(prefix))
				ret += ((Integer) sizes.get(k)).intValue();
		}
		return ret;
	}

	public int getAggFieldHeight(int yDepth, int index) {
		return get("aggH" + yDepth + "_", index);
	}

	public int getAggFieldWidth(int xDepth, int index) {
		return get("aggW" + xDepth + "_", index);
	}

	public int getColCTDBFieldHeight(int depth) {
		return get("colDBH", depth);
	}

	public int getColCTDBFieldWidth(int depth) {
		return get("colDBW", depth);
	}

	public int getColCTTextFieldWidth(int depth) {
		return get("colTextW", depth);
	}

	public int getColHeaderTextHeight(int depth) {
		return get("colTextH", depth);
	}

	public int getCrosstabHeight() {
		// Title and text field sizes are left out of both totals. Example: column header heights
		// 20 and 20 plus aggregate heights 15 and 15 give 70.
		return height >= 0 ? height : sum("colDBH") + sum("aggH");
	}

	public int getCrosstabWidth() {
		return width >= 0 ? width : sum("rowDBW") + sum("aggW");
	}

	public int getHorizontalAggTitleHeight(int index) {
		return get("titleH", index);
	}

	public int getRowCTDBFieldHeight(int depth) {
		return get("rowDBH", depth);
	}

	public int getRowCTDBFieldWidth(int depth) {
		return get("rowDBW", depth);
	}

	public int getRowCTTextFieldHeight(int depth) {
		return get("rowTextH", depth);
	}

	public int getRowHeaderTextWidth(int depth) {
		return get("rowTextW", depth);
	}

	public int getVerticalAggTitleWidth(int index) {
		return get("titleW", index);
	}

	public void setAggFieldHeight(int yDepth, int index, int height) {
		put("aggH" + yDepth + "_", index, height);
	}

	public void setAggFieldWidth(int xDepth, int index, int width) {
		put("aggW" + xDepth + "_", index, width);
	}

	public void setColCTDBFieldHeight(int depth, int height) {
		put("colDBH", depth, height);
	}

	public void setCrosstableHeight(int crosstableHeight) {
		height = crosstableHeight;
	}

	public void setCrosstableWidth(int crosstableWidth) {
		width = crosstableWidth;
	}

	public void setHorizontalAggTitleHeight(int index, int height) {
		put("titleH", index, height);
	}

	public void setRowCTDBFieldWidth(int depth, int width) {
		put("rowDBW", depth, width);
	}

	public void setVerticalAggTitleWidht(int index, int width) {
		put("titleW", index, width);
	}

}
