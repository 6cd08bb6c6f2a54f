/*
 * Builds a ChartDataSetModel over three fixed categories and reads it back through values(), which
 * renders the categories, the series, each value row and the axis min and max as one string. Each
 * case makes its setting (window, reverse or swap) on a fresh model before values() calls init.
 * The expected strings show how that setting reshapes the rows and the range.
 */
package chart.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import chart.ChartPropertyValues;

/**
 * The chart's data model cuts the data window, turns categories and series about and reverses
 * them as the chart asks, and works out the value range its axis needs.
 */
class ChartDataSetModelTest {

	/**
	 * Each double[] becomes one series list inside a single data slice, named s1, s2 and so on.
	 * The categories are always A, B and C, so each array here holds three values. The chart type
	 * string is mapped to its int code for the data set info.
	 */
	private static ChartDataSetModel model(String type, double[]... series) {
		List slice = new ArrayList();
		for (double[] v : series) {
			List l = new ArrayList();
			for (double d : v)
				l.add(d);
			slice.add(l);
		}
		List data = new ArrayList();
		data.add(slice);
		List names = new ArrayList();
		for (int i = 0; i < series.length; i++)
			names.add("s" + (i + 1));
		ChartDataSetModel m = new ChartDataSetModel(new ArrayList(List.of("A", "B", "C")), names, data,
				new ChartDefaultValueMap(), new ChartDataSetInfo[] { new ChartDataSetInfo(ChartPropertyValues.mapTypeFromStrToInt(type)) },
				new int[] { 0, 1 });
		m.setValuesName(new String[] { "Amount" });
		return m;
	}

	/**
	 * Calls init first, then casts the first data set to Chart1DDataSet, which the bar types used
	 * here are expected to yield.
	 */
	private static String values(ChartDataSetModel m) {
		m.init();
		Chart1DDataSet d = (Chart1DDataSet) m.getChartDataSet(0);
		StringBuilder s = new StringBuilder(m.getCategoryNames() + " " + m.getSeriesNames());
		for (Number[] row : d.getValues())
			s.append(' ').append(Arrays.toString(row));
		return s.append(" min ").append(d.getMin()).append(" max ").append(d.getMax()).toString();
	}

	private static double[] s1 = { 1, 2, 3 }, s2 = { 4, 5, 6 };

	@Test
	void theWindowReverseAndSwapReshapeTheData() {
		// With no window both series come through, and the range runs from 0 up to the largest
		// value, 6.
		assertEquals("[A, B, C] [s1, s2] [1.0, 2.0, 3.0] [4.0, 5.0, 6.0] min 0.0 max 6.0", values(model("Clustered Bar 2-D", s1, s2)));

		ChartDataSetModel m = model("Clustered Bar 2-D", s1, s2);
		// These window arguments are expected to keep categories B and C and series s2 only, which
		// gives the single row [5.0, 6.0].
		m.setDataWindow(1, 1, 2, 1);
		assertEquals("[B, C] [s2] [5.0, 6.0] min 0.0 max 6.0", values(m));

		m = model("Clustered Bar 2-D", s1, s2);
		m.setReverseCategory(true);
		assertEquals("[C, B, A] [s1, s2] [3.0, 2.0, 1.0] [6.0, 5.0, 4.0] min 0.0 max 6.0", values(m));

		m = model("Clustered Bar 2-D", s1, s2);
		m.setSwapGroup(true);
		// Swapping turns series into categories, so each row holds one category's values across s1
		// and s2; for example, A gives [1.0, 4.0].
		assertEquals("[s1, s2] [A, B, C] [1.0, 4.0] [2.0, 5.0] [3.0, 6.0] min 0.0 max 6.0", values(m));
	}

	@Test
	void stackedSeriesAddUpApartAboveAndBelowZero() {
		// The second series stacks on the first apart by sign. For A, 1 + 4 = 5. For B, -2 stacks
		// below zero, so 5 stays 5. For C, 3 stacks above zero, so -6 stays -6. That gives min -6
		// and max 5.
		assertEquals("[A, B, C] [s1, s2] [1.0, -2.0, 3.0] [5.0, 5.0, -6.0] min -6.0 max 5.0",
				values(model("Stacked Bar 2-D", new double[] { 1, -2, 3 }, new double[] { 4, 5, -6 })));
		// The 100% stack still gives the running totals 5, 7 and 9, but the range is 0 to 1 rather
		// than the totals.
		assertEquals("[A, B, C] [s1, s2] [1.0, 2.0, 3.0] [5.0, 7.0, 9.0] min 0.0 max 1.0", values(model("100% Stacked Bar 2-D", s1, s2)));
	}
}
