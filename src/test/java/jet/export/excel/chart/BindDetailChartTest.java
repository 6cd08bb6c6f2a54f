/*
 * Builds a bar-column chart through ChartFactoryImp with categories A, B and C and gives it
 * matching chart data. It fills a DetailChartInfo with sheet cells: categories in column A from
 * row 2, and each series in the next columns. BindFieldToChart then links them, and the tests read
 * each series' category and value references back from SeriesInfoImp.
 */
package jet.export.excel.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jet.export.excel.api.LocInfo;
import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.chartInfo.ChartFactoryImp;
import jet.export.excel.imp.xls.chartInfo.SeriesInfoImp;

/**
 * The Excel export links a detail chart to the cells its fields were written to: each series then
 * refers to its cells in the chart's category order instead of holding its values.
 */
class BindDetailChartTest {

	/**
	 * Carries the chart and its data to the binder; the image and location are left null.
	 */
	static class Bind implements BindChartInfo {
		ChartInfo chart;
		ChartDataInfo data;

		public ChartDataInfo getChartData() {
			return data;
		}

		public void setChartData(ChartDataInfo d) {
			data = d;
		}

		public ChartInfo getChartInfo() {
			return chart;
		}

		public Image getImage() {
			return null;
		}

		public LocInfo getLocInfo() {
			return null;
		}
	}

	private static FieldInfo cell(int row, int col, Object value) {
		FieldInfo f = new FieldInfo(null, "Sheet1", row, col);
		f.setValue(value);
		return f;
	}

	/**
	 * A chart of categories A, B, C with the given series values; the fields of the sheet hold
	 * the categories in column A from row 2 in the order given, each series in the next columns.
	 */
	private static Series1VInfo[] bind(List<String> sheetCats, double[][] chartValues, int[] fieldOfSeries) {
		ChartFactory f = new ChartFactoryImp(null);
		BarColumnType type = f.createBarColumnType(false);
		Series1VInfo[] ser = new Series1VInfo[chartValues.length];
		List<String> cats = List.of("A", "B", "C");
		List seriesValues = new ArrayList();
		for (int s = 0; s < chartValues.length; s++) {
			ser[s] = f.createBarColTypeSeries("s" + s);
			ser[s].setCategories(cats.toArray(new String[0]));
			ser[s].setValue(chartValues[s], new boolean[3]);
			type.addSeries(ser[s]);
			List v = new ArrayList();
			for (double d : chartValues[s])
				v.add(d);
			// Each series value entry is a one-element list wrapping that series' values.
			seriesValues.add(List.of(v));
		}
		Bind info = new Bind();
		info.chart = f.createSingleChart(type);
		info.data = new ChartDataInfo() {
			public boolean isSwap() {
				return false;
			}

			public List getCategory() {
				return cats;
			}

			public List getSeriesName() {
				return null;
			}

			public List getSeriesValue() {
				return seriesValues;
			}

			public String getCatEncode() {
				return null;
			}

			public String getSerEncode() {
				return null;
			}

			public String getSerValueEncode() {
				return null;
			}
		};
		DetailChartInfo fields = new DetailChartInfo();
		fields.y1Aixs = new Object[chartValues.length];
		for (int r = 0; r < 3; r++) {
			String c = sheetCats.get(r);
			fields.getCat().add(cell(r + 1, 0, c));
			for (int k = 0; k < chartValues.length; k++) {
				// fieldOfSeries picks which chart series fills sheet column k: with {1, 0}, column
				// B holds series 1's 4, 5, 6 and column C holds series 0's 1, 2, 3. A category
				// that is not in the chart takes the value at the row's own position.
				int s = fieldOfSeries[k];
				if (fields.y1Aixs[k] == null)
					fields.y1Aixs[k] = new ArrayList();
				((List) fields.y1Aixs[k]).add(cell(r + 1, k + 1, chartValues[s][cats.indexOf(c) < 0 ? r : cats.indexOf(c)]));
			}
		}
		new BindFieldToChart().getChartInfo(fields, info);
		return ser;
	}

	private static String refs(Series1VInfo s) {
		return ((SeriesInfoImp) s).getXValueRef() + " " + ((SeriesInfoImp) s).getYValueRef();
	}

	@Test
	void seriesReferToTheirCellsInTheChartsCategoryOrder() {
		Series1VInfo[] s = bind(List.of("A", "B", "C"), new double[][] { { 1, 2, 3 }, { 4, 5, 6 } }, new int[] { 1, 0 });
		// Series 0's values 1, 2, 3 sit in column C, so its value reference is $C$2:$C$4 even
		// though it is the first series.
		assertEquals("Sheet1!$A$2:$A$4 Sheet1!$C$2:$C$4", refs(s[0]), "series found by value, not by column");
		assertEquals("Sheet1!$A$2:$A$4 Sheet1!$B$2:$B$4", refs(s[1]));

		s = bind(List.of("C", "B", "A"), new double[][] { { 1, 2, 3 } }, new int[] { 0 });
		// With the sheet in order C, B, A, category A is on row 4 and C on row 2, so the
		// references list single cells in the chart's order A, B, C.
		assertEquals("Sheet1!$A$4,Sheet1!$A$3,Sheet1!$A$2 Sheet1!$B$4,Sheet1!$B$3,Sheet1!$B$2", refs(s[0]));

		s = bind(List.of("B", "C", "A"), new double[][] { { 1, 2, 3 } }, new int[] { 0 });
		// Sheet order B, C, A puts A on row 4 and B and C on rows 2 and 3; those two adjacent
		// cells join into one range after A's cell.
		assertEquals("Sheet1!$A$4,Sheet1!$A$2:$A$3 Sheet1!$B$4,Sheet1!$B$2:$B$3", refs(s[0]));
	}

	@Test
	void cellsThatMatchNoChartCategoryLeaveTheChartUnlinked() {
		// X matches no chart category, so both references stay null.
		Series1VInfo[] s = bind(List.of("A", "B", "X"), new double[][] { { 1, 2, 3 } }, new int[] { 0 });
		assertEquals("null null", refs(s[0]));
	}
}
