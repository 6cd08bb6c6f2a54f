/*
 * Checks that the chart's category, series and show values still name items in the new dataset,
 * using resource names for a query and business-logic names otherwise. The match is on trimmed,
 * upper-case text, and each missing item is marked ineffective with this validator recorded
 * against it.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import java.util.Vector;

import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class V0 extends ChartValidator{
	public V0() {
	} 

	public String getDescription() {
		return "Resource item does not exists in new dataset";
	}

	
	protected ValidationError check(ValidationContext context){
		ChartValidationContext cxt = (ChartValidationContext)context;
		ObjectLogicFactory.getDataSetLogic();
		
		Vector newResourceNames;
		if (cxt.getDataSetInfo().isQueryInfo())
			 newResourceNames = cxt.getDataSetInfo().getAllResourceNames();
		else
			 newResourceNames = cxt.getDataSetInfo().getAllBlNames();
		
		// Rewrites the names in place inside the returned Vector itself, so " Sales " becomes
		// "SALES" and matches a category of "sales".
		for(int i=0;i<newResourceNames.size();i++) {
			String  str = (String)newResourceNames.get(i);
			newResourceNames.set(i, str.trim().toUpperCase());
		}
		// category
		if (cxt.hasCategory && cxt.categoryEffective) { 
			if (!newResourceNames.contains(cxt.category.trim().toUpperCase())) {
				cxt.categoryEffective = false;
				cxt.categoryValidator = this;
			}
		}
		// series
		if (cxt.hasSeries && cxt.seriesEffective) { 
			if (!newResourceNames.contains(cxt.series.trim().toUpperCase())) {
				cxt.seriesEffective = false;
				cxt.seriesValidator = this;
			}
		}	 
		// showValues
		for (int i = 0; i < cxt.showValuesCount; i++) {
			if (!newResourceNames.contains(cxt.showValues[i].trim().toUpperCase())) {
				cxt.showValuesEffective[i] = false;
				cxt.showValuesValidator[i] = this;
			}
		}

		// Returns a new ChartValidationError on every path; the outcome is carried in the
		// context's flags.
		return new ChartValidationError();
	}
}
