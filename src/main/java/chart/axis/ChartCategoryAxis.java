package chart.axis;

import chart.ChartLabelBase;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartAxisUnitProperties;

import java.util.List;
import java.util.Vector;

/**
 * Axis of categories: one label for each category name, laid out at even distances.
 * In the normal layout each category takes one unit and its label sits in the middle of the
 * unit; with line units (line and area charts) each category sits on a tick, so n categories
 * take n - 1 units.
 */
public class ChartCategoryAxis extends ChartAxis {

	/** the category names, in order */
	private List categoryNames;

	/** true when each category sits on a tick instead of between two ticks */
	private boolean isLineUnit = false;

	/** true when the data sets allow a constant interval scale */
	private boolean useCustommerConstant = false;

	private float[] scrollInfo;

	/** the values behind the category labels, used by the html export */
	private Vector dimValue;

	/**
	 * @param properties the properties of the axis
	 * @param categoryNames the category names, one label each
	 */
	public ChartCategoryAxis(ChartAxisProperties properties, List categoryNames) {
		super(properties);
		this.categoryNames = categoryNames;
	}

	/**
	 * Builds one label for each category (through the filter when it has entries), then
	 * initiates the axis.
	 */
	public void init() {
		setLabels();
		super.init();
	}

	private void setLabels() {
		int n = categoryNames == null ? 0 : categoryNames.size();
		paintingLabels = new ChartLabelBase[n];
		for (int i = 0; i < n; i++) {
			Object name = categoryNames.get(i);
			String label;
			if (filter != null && filter.getFilters() != null && filter.getFilters().size() != 0) {
				label = filter.filter(name, i);
			} else {
				label = name == null ? "" : String.valueOf(name);
			}
			paintingLabels[i] = new ChartLabelBase(label);
			paintingLabels[i].setChartTextStyle(properties.getLabelTextStyle());
		}
	}

	/** Number of units the categories take along the axis. */
	private int getUnitCount() {
		int n = categoryNames == null ? 0 : categoryNames.size();
		if (isLineUnit)
			n--;
		return n < 1 ? 1 : n;
	}

	/**
	 * Pixels of one category unit for an axis of the given length: 300 px and 3 categories give
	 * 100, or 150 with line units.
	 */
	public float getUnit(float length) {
		return length / getUnitCount();
	}

	/**
	 * Width of the area of one label, the same as the unit.
	 */
	public float getLabelUnit(float length) {
		return getUnit(length);
	}

	/** Index of the category value, or -1. */
	private int indexOf(Object value) {
		return categoryNames == null ? -1 : categoryNames.indexOf(value);
	}

	/**
	 * Position of the middle of the category's unit, from the start of the axis.
	 */
	public float getX(Object value, float unit) {
		if (custommerConstant())
			throw new UnsupportedOperationException("not written yet");
		return indexOf(value) * unit + (isLineUnit ? 0 : unit / 2);
	}

	/**
	 * Position of the category's tick, from the start of the axis.
	 */
	public float getLineX(Object value, float unit) {
		if (custommerConstant())
			throw new UnsupportedOperationException("not written yet");
		return indexOf(value) * unit;
	}

	/**
	 * Smallest distance between two categories: the unit itself, as they are evenly spaced.
	 */
	public float getMinUnit(float unit) {
		if (custommerConstant())
			throw new UnsupportedOperationException("not written yet");
		return unit;
	}

	/**
	 * Length of the axis for the given unit.
	 */
	public float getAxisLength(float unit) {
		if (custommerConstant())
			throw new UnsupportedOperationException("not written yet");
		return getUnitCount() * unit;
	}

	/**
	 * Start and end values of a constant interval scale; null without one.
	 */
	public Object[] getConstantStartEnd() {
		if (custommerConstant())
			throw new UnsupportedOperationException("not written yet");
		return null;
	}

	public boolean lessMin(Object value) {
		if (custommerConstant())
			throw new UnsupportedOperationException("not written yet");
		return false;
	}

	public boolean largeMax(Object value) {
		if (custommerConstant())
			throw new UnsupportedOperationException("not written yet");
		return false;
	}

	public boolean isLineUnit() {
		return isLineUnit;
	}

	public void setIsLineUnit(boolean isLineUnit) {
		this.isLineUnit = isLineUnit;
	}

	/**
	 * True when the data sets allow it and the unit properties of the axis ask for a constant
	 * interval.
	 */
	public boolean custommerConstant() {
		if (!useCustommerConstant || properties == null)
			return false;
		ChartAxisUnitProperties units = properties.getUnitProperties();
		return units != null && units.getUseConstantInterva();
	}

	public void setUseCustommerConstant(boolean b) {
		useCustommerConstant = b;
	}

	public void setScrollInfo(float[] info) {
		scrollInfo = info;
	}

	public float[] getScrollInfo() {
		return scrollInfo;
	}

	public boolean isScroll() {
		return scrollInfo != null;
	}

	public void setDimValue(Vector dimValue) {
		this.dimValue = dimValue;
	}

	/**
	 * The values behind the labels when they are set, else the label texts.
	 */
	public String[] getLabelsForHtml() {
		if (dimValue != null) {
			String[] s = new String[dimValue.size()];
			for (int i = 0; i < s.length; i++) {
				Object o = dimValue.get(i);
				s[i] = o == null ? null : String.valueOf(o);
			}
			return s;
		}
		return getLabels();
	}

	public boolean contains(int x, int y) {
		throw new UnsupportedOperationException("not written yet");
	}
}
