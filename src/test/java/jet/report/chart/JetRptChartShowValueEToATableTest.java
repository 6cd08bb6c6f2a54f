/*
 * Feeds a show-value event-to-action table lists of value messages and reads back its child
 * entries. An entry is keyed by value type and name, with case ignored. A later list drops the
 * entries whose values it lacks, adds entries for new values and keeps the matching entry objects.
 * Messages for another chart type are skipped.
 */
package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import chart.properties.ChartMessageProperties;

import org.junit.jupiter.api.Test;

/**
 * A chart type's value event-to-action table keeps one entry per value (type and name, any case):
 * entries of values no longer given are dropped, new values get entries, other chart types are
 * ignored.
 */
class JetRptChartShowValueEToATableTest {

	/**
	 * The string array holds type, display text and name in that order; the events vector is
	 * empty.
	 */
	private static ChartMessageProperties msg(int chartType, String type, String disp, String name) {
		return new ChartMessageProperties(ChartMessageProperties.MESSAGE_TYPE_VALUE, chartType,
				new String[] { type, disp, name }, new Vector());
	}

	/**
	 * Each entry is written as "type;display;name" and the list is sorted, so the assertions don't
	 * depend on child order.
	 */
	private static List<String> entries(JetRptChartShowValueEToATable t) {
		List<String> keys = new ArrayList<String>();
		for (Object o : t.getChildren()) {
			JetRptChartShowValueEToAEntry e = (JetRptChartShowValueEToAEntry) o;
			keys.add(e.getShowValueType() + ";" + e.getShowValueDisp() + ";" + e.getShowValueName());
		}
		keys.sort(null);
		return keys;
	}

	@Test
	void keepsOneEntryPerValueOfItsChartType() {
		JetRptChartShowValueEToATable t = new JetRptChartShowValueEToATable(3);
		Vector<ChartMessageProperties> v = new Vector<ChartMessageProperties>();
		v.add(msg(3, "0", "Sum of Sales", "Sales"));
		// Same type "0" and a name differing from "Sales" only in case, so only the first message
		// gets an entry and its display "Sum of Sales" stays.
		v.add(msg(3, "0", "Other", "SALES"));
		v.add(msg(3, "1", "Count", "Orders"));
		// Chart type 4 doesn't match the table's 3, so Profit gets no entry.
		v.add(msg(4, "0", "Profit", "Profit"));
		t.setValuesEventToActionAsList(v);
		assertEquals(List.of("0;Sum of Sales;Sales", "1;Count;Orders"), entries(t));

		Object orders = null;
		for (Object o : t.getChildren())
			if (((JetRptChartShowValueEToAEntry) o).getShowValueName().equals("Orders"))
				orders = o;
		v.clear();
		// "orders" matches the existing Orders entry, which keeps its stored name; Sales is
		// missing from this list and is dropped, while Price is new and is added.
		v.add(msg(3, "1", "Count", "orders"));
		v.add(msg(3, "2", "Avg", "Price"));
		t.setValuesEventToActionAsList(v);
		assertEquals(List.of("1;Count;Orders", "2;Avg;Price"), entries(t));
		boolean kept = false;
		for (Object o : t.getChildren())
			kept |= o == orders;
		// An identity match proves the Orders entry was reused, not rebuilt.
		assertTrue(kept);
		// entries with no events give no messages
		assertEquals(0, t.getValuesEventToActionAsList().size());
	}
}
