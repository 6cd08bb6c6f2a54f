package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.universe.JetUSummary;
import jet.universe.businesslogic.MeasureInfo;

/**
 * Chart Validation rule 4 & 5. 
 * <ul> 
 * <li> Rule 4  Category can not be a summary.
 * <li> Rule 5  Series can not be a summary.
 * </ul>
 */
public class V4_5 extends ChartValidator {

	protected ValidationError check(ValidationContext context) {
		ChartValidationContext cxt = (ChartValidationContext)context;
		// A measure counts as a summary here, so neither a measure nor a summary may serve as
		// category or series.
		if (cxt.hasCategory && cxt.categoryEffective
				&& (cxt.categoryEntity instanceof JetUSummary || cxt.categoryEntity instanceof MeasureInfo)) {
			cxt.categoryEffective = false;
			cxt.categoryValidator = this;			
		}
		// Series is checked on its own, so both may be disabled in one pass. Items disabled
		// earlier keep their first validator.
		if (cxt.hasSeries && cxt.seriesEffective
			&& (cxt.seriesEntity instanceof JetUSummary || cxt.seriesEntity instanceof MeasureInfo)) {
			cxt.seriesEffective = false;
			cxt.seriesValidator = this;
		}
		return new ChartValidationError();
	}

	public String getDescription() {
		return "Can not insert summary into category and series";
	}

}
