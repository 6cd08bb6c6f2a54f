/*
 * ExpressionContext built from a list of ChartColumnDesc, one entry for each chart column.
 */
package jet.dataservice.impl.adapter.chart;

import java.util.List;
import jet.dataservice.api.adapter.chart.ExpressionContext;

public class ExpressionContextImpl implements ExpressionContext {

	public ExpressionContextImpl(List<ChartColumnDesc> list) {
		throw new UnsupportedOperationException("not written yet");
	}
}
