/*
 * Stateless static chart arithmetic: calculatePercent gives one WDbValue from a list and a value,
 * and calculteAVG gives a list of lists from one; each also takes an int.
 */
package jet.dataservice.impl.adapter.chart;

import java.util.List;
import jet.dataservice.api.adapter.WDbValue;

public class ChartArithmeticCalKit {

	public static WDbValue calculatePercent(List<WDbValue> list, WDbValue wDbValue, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List<List<WDbValue>> calculteAVG(List<List<WDbValue>> list, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
