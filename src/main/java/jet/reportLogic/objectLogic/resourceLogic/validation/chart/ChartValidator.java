/*
 * Abstract base for the chart validators, whose description defaults to an empty string. Its error
 * handler throws a ChartValidationException only when nothing usable is left on the chart.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationError;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.Validator;

public abstract class ChartValidator extends Validator{
	public ChartValidator() {	
	}

	public String getDescription() {
		return "";
	}

	
	protected void handleValidationError(ValidationError error) throws ValidationException{
		ChartValidationContext context = (ChartValidationContext)error.getContext();
		// b1 is true when the category is missing or has been cleared, and b2 is the same test for
		// the series.
		boolean b1 = ((context.hasCategory && !context.categoryEffective)||!context.hasCategory);
		boolean b2 = ((context.hasSeries && !context.seriesEffective)||!context.hasSeries);

		// category, series, showvalues can't be invalid at the same time.
		if (b1 && b2) {
			// If any one show value is still effective, the chart keeps something to draw and no
			// exception is thrown.
			for (int i = 0; i < context.showValuesCount;i++) {
				if (context.showValuesEffective[i]==true) {
					return;
				}
			}

			throw new ChartValidationException();
		}
	}
}
