package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationError;

/**
 * The error a chart validator gives when an item of the chart (category, series or a show value)
 * does not fit the data set; the context (ChartValidationContext) tells which.
 */
public class ChartValidationError extends ValidationError {

	public ChartValidationError() {
		super();
	}
}
