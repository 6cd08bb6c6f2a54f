/*
 * Rejects summaries and measures whose data type is not numeric. check tests the category, the
 * series and each show value; any item that fails has its effective flag cleared and this
 * validator recorded on the shared ChartValidationContext.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.api.datatypes.Types;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.MeasureInfo;

/**
  * Chart Validation rule 2: If a resource item is summary, it must be numeric type.
 */
public class V2 extends ChartValidator {

	protected ValidationError check(ValidationContext context) {
		ChartValidationContext cxt = (ChartValidationContext)context;
		if (cxt.hasCategory && cxt.categoryEffective && !checkSqlType(cxt, cxt.categoryEntity)) {
			cxt.categoryEffective = false;
			cxt.categoryValidator = this;
		}
		if (cxt.hasSeries && cxt.seriesEffective && !checkSqlType(cxt, cxt.seriesEntity)) {
			cxt.seriesEffective = false;
			cxt.seriesValidator = this;
		}
		// Only show values that are still effective are tested, up to showValuesCount.
		for (int i = 0; i < cxt.showValuesCount; i++) {
			if (cxt.showValuesEffective[i] && !checkSqlType(cxt, cxt.showValuesEntity[i])) {
				cxt.showValuesEffective[i] = false;
				cxt.showValuesValidator[i] = this;
			}
		}
		return new ChartValidationError();
	}

	/**
	 * Returns true for any entity that is neither a summary nor a measure; a summary supplies its
	 * own SQL type, while a measure's type is looked up through DataSetLogic using the dataset's
	 * universe and scope.
	 */
	private boolean checkSqlType(ChartValidationContext cxt, Object entity)
	{
		boolean ret = true;
		if (entity instanceof JetUSummary) {
			JetUSummary f = (JetUSummary) entity;
			int sqlType = f.getSqlType();			
			// The SQL type code is first mapped to a Types value before the numeric test.
			if (!Types.isNumeric(Types.sqlTypeToType(sqlType)))
				ret = false;
		}else if(entity instanceof MeasureInfo) {
			DataSetLogic datasetLogic = ObjectLogicFactory.getDataSetLogic();
			MeasureInfo m = (MeasureInfo)entity;
			int sqlType = datasetLogic.getDataSqlType(cxt.getDataSetInfo().getUniverse(),cxt.getDataSetInfo().getScope(), m);
			if (!Types.isNumeric(Types.sqlTypeToType(sqlType)))
				ret = false;
		}
		return ret;
	}
	
	public String getDescription() {
		return "If a resource item is summary, it must be numeric type.";
	}
}
