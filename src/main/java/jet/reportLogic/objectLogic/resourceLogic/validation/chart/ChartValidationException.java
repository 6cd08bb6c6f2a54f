package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationException;

/**
 * Raised when no item of a chart (category, series, show values) fits the data set any more.
 */
public class ChartValidationException extends ValidationException {

	public ChartValidationException() {
		super();
	}
}
