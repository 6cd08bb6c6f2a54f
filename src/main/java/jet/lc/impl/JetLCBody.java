/*
 * Models a container control whose border, margin, padding, background, CSS class and own dataset
 * reference are each held as a named property object, built in the constructor with this instance
 * as owner. The four-element arrays are indexed top, right, bottom, left, and each array setter
 * spreads a shorter input over those four sides by cycling through it. getUsedDataSet combines the
 * body's own dataset with the datasets of data containers found below it in the tree. Two static
 * caches, built on first use and shared by all instances, hold the editable property groups and
 * the name-to-index map.
 */
package jet.lc.impl;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.controls.JetColor;
import jet.controls.JetContextList;
import jet.controls.JetObject;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.lc.LCBody;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptDataContainer;
import jet.report.JetRptLineWidth;
import jet.reportset.DataSet;
import jet.util.HashVector;
import jet.util.TreeIterater;

/**
 * 报表主体LC控件，增加了报表级别缺省数据集。
 */
public class JetLCBody extends JetLCAbsContainer implements LCBody {

	/**
	 * Per-side border line styles, indexed top, right, bottom, left like every other four-element
	 * array here; filled once in the constructor and never replaced.
	 */
	private JetRptBorderStyle[] bdStyles = new JetRptBorderStyle[4];

	private JetColor[] bdColors = new JetColor[4];

	private JetRptLineWidth[] bdwidths = new JetRptLineWidth[4];

	private JetUnitNumber[] margins = new JetUnitNumber[4];

	private JetUnitNumber[] paddings = new JetUnitNumber[4];

	private JetColor backColor;

	private JetString eleClass;

	private JetQualifyReference dataset;

	public JetLCBody() {
		// Border周围的线
		bdStyles[0] = new JetRptBorderStyle(this, "TopLine");
		// Border周围的线
		bdStyles[1] = new JetRptBorderStyle(this, "RightLine");
		// Border周围的线
		bdStyles[2] = new JetRptBorderStyle(this, "BottomLine");
		// Border周围的线
		bdStyles[3] = new JetRptBorderStyle(this, "LeftLine");

		// Border周围的线
		bdColors[0] = new JetColor(this, "border-top-color");

		// Border周围的线
		bdColors[1] = new JetColor(this, "border-right-color");

		// Border周围的线
		bdColors[2] = new JetColor(this, "border-bottom-color");

		// Border周围的线
		bdColors[3] = new JetColor(this, "border-left-color");

		// Border周围的线
		bdwidths[0] = new JetRptLineWidth(this, "border-top-width", 0);

		// Border周围的线
		bdwidths[1] = new JetRptLineWidth(this, "border-right-width", 0);

		// Border周围的线
		bdwidths[2] = new JetRptLineWidth(this, "border-bottom-width", 0);

		// Border周围的线
		bdwidths[3] = new JetRptLineWidth(this, "border-left-width", 0);

		margins[0] = new JetUnitNumber(this, "margin-top");

		margins[1] = new JetUnitNumber(this, "margin-right");

		margins[2] = new JetUnitNumber(this, "margin-bottom");

		margins[3] = new JetUnitNumber(this, "margin-left");

		paddings[0] = new JetUnitNumber(this, "padding-top");

		paddings[1] = new JetUnitNumber(this, "padding-right");

		paddings[2] = new JetUnitNumber(this, "padding-bottom");

		paddings[3] = new JetUnitNumber(this, "padding-left");

		// Applies the same defaults to each side: black border colors, border style 1, edit flag 0
		// on colors, widths and styles, and change-by tracking switched off for colors, widths,
		// margins and paddings. Widths keep the 0 they were built with.
		for (int i = 0; i < 4; i++) {
			bdColors[i].set(new Color(0x000000));
			bdColors[i].enableAllChangeBys(false);
			bdColors[i].setEditFlag(0);

			bdwidths[i].enableAllChangeBys(false);
			bdwidths[i].setEditFlag(0);

			bdStyles[i].set(new Integer(1));
			bdStyles[i].setEditFlag(0);

			margins[i].enableAllChangeBys(false);

			paddings[i].enableAllChangeBys(false);

		}

		backColor = new JetColor(this, "Background", Color.WHITE, true);
		backColor.enableAllChangeBys(false);

		eleClass = new JetContextList(this, "class");
		eleClass.enableAllChangeBys(false);

		// Reference property for the body's own dataset; its name "dataSet" is the same key
		// getIndecialMap assigns an index to.
		dataset = new JetQualifyReference(this, "dataSet");
	}

	/**
	 * Calls getObject on the dataset reference once initialisation is done; the returned value is
	 * not kept.
	 */
	public void afterInit() {
		dataset.getObject();
	}

	public JetLCBody deepDup() {
		return (JetLCBody) super.deepDup();
	}

	public JetLCBody deepDupWithName() {
		return (JetLCBody) super.deepDupWithName();
	}

	/**
	 * Builds a new array on each call, so changing the result does not change the stored styles.
	 */
	public int[] getBorderStyles() {
		return new int[] { bdStyles[0].intValue(), bdStyles[1].intValue(),
				bdStyles[2].intValue(), bdStyles[3].intValue() };
	}

	/**
	 * Values cycle over the sides by i % len: {1, 2} gives top 1, right 2, bottom 1, left 2, and a
	 * single value sets all four. An empty array throws IllegalAccessError and a null array throws
	 * NullPointerException before anything is set; elements past the fourth are ignored.
	 */
	public void setBorderStyles(int[] styles) {
		int len = styles.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			bdStyles[i].set(Integer.valueOf(styles[i % len]));
	}

	public int[] getBorderWidthsInUnit() {
		return new int[] { bdwidths[0].getUnit(), bdwidths[1].getUnit(),
				bdwidths[2].getUnit(), bdwidths[3].getUnit() };
	}

	/**
	 * Same cycling as setBorderStyles, applied to widths in units: {5, 0, 5} gives top 5, right 0,
	 * bottom 5, left 5.
	 */
	public void setBorderWidthInUnit(int[] widths) {
		int len = widths.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			bdwidths[i].setUnitValue(widths[i % len]);
	}

	public Color[] getBorderColors() {
		return new Color[] { bdColors[0].get(),
				bdColors[1].get(), bdColors[2].get(),
				bdColors[3].get() };
	}

	/**
	 * Colors cycle over the sides like the other setters; each element, null included, is handed
	 * to the matching color property as it is.
	 */
	public void setBorderColors(Color[] colors) {
		int len = colors.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			bdColors[i].set(colors[i % len]);
	}

	public int[] getMarginsInUnit() {
		return new int[] { margins[0].getUnit(), margins[1].getUnit(),
				margins[2].getUnit(), margins[3].getUnit() };
	}

	/**
	 * The parameter shadows the field, so this.margins is needed to reach the property array.
	 */
	public void setMarginsInUnit(int[] margins) {
		int len = margins.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			this.margins[i].setUnitValue(margins[i % len]);
	}

	public int[] getPaddingsInUnit() {
		return new int[] { paddings[0].getUnit(), paddings[1].getUnit(),
				paddings[2].getUnit(), paddings[3].getUnit() };
	}

	/**
	 * The parameter shadows the field, so this.paddings is needed to reach the property array.
	 */
	public void setPaddingsInUnit(int[] paddings) {
		int len = paddings.length;
		if (len == 0)
			throw new IllegalAccessError();
		for (int i = 0; i < 4; i++)
			this.paddings[i].setUnitValue(paddings[i % len]);
	}

	public String getEleClass() {
		return eleClass.get();
	}

	public void setEleClass(String eleClass) {
		this.eleClass.set(eleClass);
	}

	public Color getBackground() {
		return backColor.get();
	}

	public void setBackground(Color clr) {
		backColor.set(clr);
	}

	/**
	 * Shared by all instances and built only when first requested by an editable instance.
	 */
	private static volatile HashVector<String, List<String>> grpDesc = null;

	/**
	 * Non-editable instances get null. The map is filled completely before it is stored in the
	 * static field, so a reader sees either null or a finished map; two threads that both find it
	 * null may each build one, and the later assignment wins. The dataSet property belongs to no
	 * group.
	 */
	public HashVector<String, List<String>> getPropGrpsDesc() {
		if (bEditable) {
			if (grpDesc != null)
				return grpDesc;

			// This local shadows the field; the field is set only after filling.
			HashVector<String, List<String>> grpDesc = new HashVector<String, List<String>>();
			String grpName = "Border";
			List<String> items = new Vector<String>(12);

			items.add("border-top-width");
			items.add("border-right-width");
			items.add("border-bottom-width");
			items.add("border-left-width");
			items.add("border-top-color");
			items.add("border-right-color");
			items.add("border-bottom-color");
			items.add("border-left-color");
			items.add("TopLine");
			items.add("RightLine");
			items.add("BottomLine");
			items.add("LeftLine");

			grpDesc.put(grpName, items);

			grpName = "Color";
			items = new Vector<String>(1);
			items.add("Background");
			grpDesc.put(grpName, items);

			grpName = "CSS";
			items = new Vector<String>(1);
			items.add("class");
			grpDesc.put(grpName, items);

			grpName = "Padding";
			items = new Vector<String>(4);
			items.add("padding-top");
			items.add("padding-right");
			items.add("padding-bottom");
			items.add("padding-left");
			grpDesc.put(grpName, items);

			grpName = "Margin";
			items = new Vector<String>(4);
			items.add("margin-top");
			items.add("margin-right");
			items.add("margin-bottom");
			items.add("margin-left");
			grpDesc.put(grpName, items);
			JetLCBody.grpDesc = grpDesc;
			return grpDesc;
		}
		return null;
	}

	/**
	 * The own dataset comes first when set, then the dataset of each JetRptDataContainer met while
	 * walking the tree from this body, in walk order. Containers that inherit their data or have
	 * no dataset are skipped, and contains() keeps a dataset shared by several containers from
	 * appearing twice. A new list is built on each call and may be empty.
	 */
	public List<DataSet> getUsedDataSet() {
		List<DataSet> ret = new Vector<DataSet>();
		DataSet ds = (DataSet) this.dataset.getObject();
		if (ds != null)
			ret.add(ds);
		TreeIterater iterater = new TreeIterater(this, false);
		JetObject obj;
		while ((obj = (JetObject) iterater.next()) != null) {
			if (obj instanceof JetRptDataContainer) {
				JetRptDataContainer container = (JetRptDataContainer) obj;
				Object dataset = container.dataSet.getObject();
				if (container.dataInherit.get())
					continue;
				if (dataset == null)
					continue;
				if (ret.contains(dataset)) {
					continue;
				}
				ret.add((DataSet) dataset);
			}
		}
		return ret;
	}

	public void setSelfUsedDataSet(DataSet dataset) {
		this.dataset.setObject(dataset);
	}

	public DataSet getSelfUsedDataSet() {
		return (DataSet) dataset.getObject();
	}

	public String getInstancePrefix() {
		return "LCBody";
	}

	/**
	 * Property name to index cache shared by all instances; volatile so the unlocked first check
	 * in getIndecialMap sees the map only once it is fully built.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;

	/**
	 * Double-checked lazy build under the class lock. Indexes continue after the superclass map:
	 * if it holds 10 names, border-top-width gets 10 and dataSet, the 23rd name added, gets 32.
	 * The order of the puts fixes the numbers and differs from the constructor's order, so
	 * inserting a line shifts every later index; each key matches a property name given in the
	 * constructor.
	 */
	public HashMap<String, Integer> getIndecialMap() {
		if (nameIdx == null) {
			synchronized (getClass()) {
				if (nameIdx == null) {
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();
					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);
					int index = supers.size();
					tempIdx.put("border-top-width", new Integer(index++));
					tempIdx.put("border-left-width", new Integer(index++));
					tempIdx.put("border-right-width", new Integer(index++));
					tempIdx.put("border-bottom-width", new Integer(index++));
					tempIdx.put("border-left-color", new Integer(index++));
					tempIdx.put("border-right-color", new Integer(index++));
					tempIdx.put("border-top-color", new Integer(index++));
					tempIdx.put("border-bottom-color", new Integer(index++));

					tempIdx.put("TopLine", new Integer(index++));
					tempIdx.put("LeftLine", new Integer(index++));
					tempIdx.put("RightLine", new Integer(index++));
					tempIdx.put("BottomLine", new Integer(index++));

					tempIdx.put("margin-top", new Integer(index++));
					tempIdx.put("margin-right", new Integer(index++));
					tempIdx.put("margin-bottom", new Integer(index++));
					tempIdx.put("margin-left", new Integer(index++));

					tempIdx.put("padding-top", new Integer(index++));
					tempIdx.put("padding-right", new Integer(index++));
					tempIdx.put("padding-bottom", new Integer(index++));
					tempIdx.put("padding-left", new Integer(index++));

					tempIdx.put("class", new Integer(index++));
					tempIdx.put("Background", new Integer(index++));

					tempIdx.put("dataSet", new Integer(index++));

					nameIdx = tempIdx;
				}
			}
		}
		return nameIdx;
	}

}
