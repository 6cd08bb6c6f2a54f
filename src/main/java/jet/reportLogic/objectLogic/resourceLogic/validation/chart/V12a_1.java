/*
 * Applies only when a chart has exactly one show value, with the same rules as V12a except for
 * non-summary items. A summary with no group-by field rules out a series. A summary grouped by a
 * field, and not dynamic, needs the category to match that field, trimmed and case-insensitive,
 * and its special-function key to match the summary's. A non-summary item rules out a series and
 * is accepted when its type is numeric, string or boolean.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.api.datatypes.Types;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

public class V12a_1 extends ChartValidator{
	public V12a_1() {
	}




	public String getDescription() {
		return "ShowValues contains only one item: i.If the item is not a summary, it must be numeric type and this chart can\u2019t contain series; " +
				"ii.\tIf the item is a summary 1.\tIf the summary is group by none, this chart can\u2019t contain series." +
				" 2.\tIf the summary is group by field, the category must be this field.";
	}




	protected ValidationError check(ValidationContext context){
		ChartValidationContext cxt = (ChartValidationContext)context;
		if (cxt.showValuesCount == 1) {
			if (cxt.showValuesEntity[0] instanceof JetUSummary) { 
				JetUSummary sum = (JetUSummary)cxt.showValuesEntity[0];
				// Null or whitespace-only group-by fields mean the summary groups by none.
				if (sum.getGroupByFld()==null || sum.getGroupByFld().trim().equals("")) {
					if (cxt.hasSeries && cxt.seriesEffective) {
						cxt.seriesEffective = false;
						cxt.seriesValidator = this;
					} 
				}else{
					//add Special functions judging.

					boolean isDynamicSummary = sum.getFormulaInfo().aggdesc.isDynamicSummary();
					// A dynamic summary is accepted here without testing the category.
					if(!isDynamicSummary){

						String groupBy = sum.getGroupByFld();
						String summarySpecialFunctionStr=sum.getSpecFuncKey();
						if (cxt.hasCategory && cxt.categoryEffective 
								&& !(cxt.category.trim().toUpperCase().equals(groupBy.trim().toUpperCase()))) { 
							cxt.categoryEffective = false;
							cxt.categoryValidator = this;
						}else if(cxt.hasCategory && cxt.categoryEffective 
								&&(cxt.categorySpecFunc!=null || !"".equals(summarySpecialFunctionStr)))
						{
							// Both keys are compared once either side has a special function; a
							// null category key with a non-empty summary key, or keys differing
							// beyond case, clears the category.
							if(cxt.categorySpecFunc == null)
							{
								cxt.categoryEffective = false;
								cxt.categoryValidator = this;
							}else if(!(cxt.categorySpecFunc.equalsIgnoreCase(summarySpecialFunctionStr)))
							{
								cxt.categoryEffective = false;
								cxt.categoryValidator = this;
							}     

						}



					}
				}
			}else{
				// The series is cleared for any non-summary show value, before its type is tested.
				if (cxt.hasSeries && cxt.seriesEffective) {
					cxt.seriesEffective = false;
					cxt.seriesValidator = this;
				} 
				// The show value is rejected only when its column's SQL type is none of numeric,
				// string or boolean; for example a date column fails, while a text column passes
				// here but would fail in V12a.
				if (cxt.showValuesEffective[0]
				                            && (!Types.isNumeric(Types.sqlTypeToType(((JetUResourceEntity)cxt.showValuesEntity[0]).getColDesc().getSqlType()))
				                            &&(!Types.isStringType(Types.sqlTypeToType(((JetUResourceEntity)cxt.showValuesEntity[0]).getColDesc().getSqlType())))
				                            &&(!Types.isBooleanType(Types.sqlTypeToType(((JetUResourceEntity)cxt.showValuesEntity[0]).getColDesc().getSqlType()))))){
					cxt.showValuesEffective[0] = false;
					cxt.showValuesValidator[0] = this;
				}				
			}
		}


		return new ChartValidationError();
	}


}
