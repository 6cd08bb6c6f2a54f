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

	private Hashtable sizes = new Hashtable();
	private int width = -1;
	private int height = -1;

	public CrosstableGeometryState(JetRptCTCrossTab arg0) {
		Vector children = arg0.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object o = children.elementAt(i);
			if (o instanceof JetRptCTHdDBField) {
				JetRptCTHdDBField f = (JetRptCTHdDBField) o;
				String side = f.isXheader.get() ? "col" : "row";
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

	public int getAggFieldHeight(int arg0, int arg1) {
		return get("aggH" + arg0 + "_", arg1);
	}

	public int getAggFieldWidth(int arg0, int arg1) {
		return get("aggW" + arg0 + "_", arg1);
	}

	public int getColCTDBFieldHeight(int arg0) {
		return get("colDBH", arg0);
	}

	public int getColCTDBFieldWidth(int arg0) {
		return get("colDBW", arg0);
	}

	public int getColCTTextFieldWidth(int arg0) {
		return get("colTextW", arg0);
	}

	public int getColHeaderTextHeight(int arg0) {
		return get("colTextH", arg0);
	}

	public int getCrosstabHeight() {
		return height >= 0 ? height : sum("colDBH") + sum("aggH");
	}

	public int getCrosstabWidth() {
		return width >= 0 ? width : sum("rowDBW") + sum("aggW");
	}

	public int getHorizontalAggTitleHeight(int arg0) {
		return get("titleH", arg0);
	}

	public int getRowCTDBFieldHeight(int arg0) {
		return get("rowDBH", arg0);
	}

	public int getRowCTDBFieldWidth(int arg0) {
		return get("rowDBW", arg0);
	}

	public int getRowCTTextFieldHeight(int arg0) {
		return get("rowTextH", arg0);
	}

	public int getRowHeaderTextWidth(int arg0) {
		return get("rowTextW", arg0);
	}

	public int getVerticalAggTitleWidth(int arg0) {
		return get("titleW", arg0);
	}

	public void setAggFieldHeight(int arg0, int arg1, int arg2) {
		put("aggH" + arg0 + "_", arg1, arg2);
	}

	public void setAggFieldWidth(int arg0, int arg1, int arg2) {
		put("aggW" + arg0 + "_", arg1, arg2);
	}

	public void setColCTDBFieldHeight(int arg0, int arg1) {
		put("colDBH", arg0, arg1);
	}

	public void setCrosstableHeight(int arg0) {
		height = arg0;
	}

	public void setCrosstableWidth(int arg0) {
		width = arg0;
	}

	public void setHorizontalAggTitleHeight(int arg0, int arg1) {
		put("titleH", arg0, arg1);
	}

	public void setRowCTDBFieldWidth(int arg0, int arg1) {
		put("rowDBW", arg0, arg1);
	}

	public void setVerticalAggTitleWidht(int arg0, int arg1) {
		put("titleW", arg0, arg1);
	}

}
