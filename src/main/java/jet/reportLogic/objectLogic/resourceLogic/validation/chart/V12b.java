/*
 * Validates chart show values when there are more than one, as in combo, bubble or stock charts.
 * checkEntitys sorts the items into four cases: no summaries, summaries with no group-by,
 * summaries sharing one group-by, or a mix. check then clears the effective flags for the
 * category, series or show values that the case forbids, and records this validator beside each
 * cleared flag on the shared ChartValidationContext.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import java.util.Vector;

import jet.formula.AggDesc;
import jet.formula.util.RefObjectCollector;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

/**
 * Chart Validation rule 12 :ShowValues Check: If contains more than one items(combo/bubble/stock chart), all items must 
 * <ul>
 * <li>Is non-summary ,then this chart can’t contain series
 * <li>All are summary and must broken by none , then chart can’t contain category and series
 * <li> All are summary and must broken by the same field, then the category must be this field
 * </ul>
 */
public class V12b extends ChartValidator {

	protected ValidationError check(ValidationContext context) {
		ChartValidationContext cxt = (ChartValidationContext)context;
		if (cxt.showValuesCount > 1){
			JetRptDataSet dst = cxt.getJetRptDataSet();
			
			// The result codes are described at checkEntitys; the database comes from the
			// dataset's data source in its current universe.
			int i = 	checkEntitys(cxt.showValuesEntity, dst.getCurrentUniverse().getDatabase(dst.getDataSourceName()) );
			if( i == 1 ){ //non sum
				// Each flag is cleared only while it is still set, so the validator field keeps
				// the first rule that disabled the item.
				if (cxt.hasSeries && cxt.seriesEffective) {
					cxt.seriesEffective = false;
					cxt.seriesValidator = this;
				}
			}else if( i == 2 ){//sum & none
				if (cxt.hasCategory && cxt.categoryEffective) {
					cxt.categoryEffective = false;
					cxt.categoryValidator = this;
				}
				if (cxt.hasSeries && cxt.seriesEffective) {
					cxt.seriesEffective = false;
					cxt.seriesValidator = this;
				}
			}else if( i == 3 ){//sum & the same
				int tmp = 0 ;
				JetUSummary sum = null;
				// Skips null and non-summary entries to reach a summary. Case 3 implies at least one
				// summary exists, so the scan ends.
				for(;sum == null; tmp++) if (cxt.showValuesEntity[tmp] instanceof JetUSummary) sum = (JetUSummary)cxt.showValuesEntity[tmp];
				String groupBy = sum.getGroupByFld();
				// Names are compared trimmed and upper-cased, so a category " region " matches the
				// group-by "REGION"; a dynamic summary is exempt from this match.
				if (cxt.hasCategory && cxt.categoryEffective && (!cxt.category.trim().toUpperCase().equals(groupBy.trim().toUpperCase()) && !sum.getFormulaInfo().aggdesc.isDynamicSummary()))
				{
					cxt.categoryEffective = false;
					cxt.categoryValidator = this;
				}else if(cxt.categorySpecFunc != null){
					for(int k=0;k<cxt.showValuesEntity.length;k++){
						sum = cxt.showValuesEntity[k] instanceof JetUSummary ? (JetUSummary) cxt.showValuesEntity[k] : null;
						if(sum != null){
							String spf = sum.getSpecFuncKey();
							// Summaries with an empty key are skipped; one mismatch disables the
							// category and all show values.
							if(!"".equals(spf) && !cxt.categorySpecFunc.trim().toUpperCase().equals(spf.trim().toUpperCase())){
								if (cxt.hasCategory && cxt.categoryEffective){
									cxt.categoryEffective = false;
									cxt.categoryValidator = this;
								}
								for(int j=0;j<cxt.showValuesCount;j++)
									if(cxt.showValuesEffective[j]){
										cxt.showValuesEffective[j] = false;
										cxt.showValuesValidator[j] = this;
									}
								// Everything is already disabled, so the scan stops at the first
								// mismatch.
								break;
							}
						}
					}
				}
			}else{													//-1. mix detailtype
				if(cxt.hasCategory && cxt.categoryEffective)
				{
					cxt.categoryEffective = false;
					cxt.categoryValidator = this;
				}
				if(cxt.hasSeries && cxt.seriesEffective){
					cxt.seriesEffective = false;
					cxt.seriesValidator = this;
				}
				for(int j = 0; j < cxt.showValuesCount;j++)
					if(cxt.showValuesEffective[j])
					{
						cxt.showValuesEffective[j] = false;
						cxt.showValuesValidator[j] = this;
					}
			}
		}
			
		
		
		
		return new ChartValidationError();
	}
	
	public String getDescription() {
		return "ShowValues Check: If contains more than one items(combo/bubble/stock chart), all items must " +
				"i.\tIs non-summary ,then this chart can\u2019t contain series" +
				" ii.All are summary and must broken by none , then chart can\u2019t contain category and series" +
				"iii.All are summary and must broken by the same field, then the category must be this field";
	}
	
	/**
	 * Returns 1 when no item is a summary, 2 when all summaries lack a group-by, 3 when all
	 * summaries share one group-by, and -1 for any mix; for example, summaries grouped by "Region"
	 * and "region " give 3, while one grouped and one ungrouped give -1.
	 */
	private int checkEntitys(Object[] showValuesEntity, JetUDatabase jetUDatabase) {
		boolean notSum = true;
		boolean isSumAndGroupByNone = true;
		boolean isSumAndGroupBySame = true;
		String groupBy = null;
		for(int i= 0; i< showValuesEntity.length; i++){
			// Null entries are skipped; every other element is cast, so it must be a
			// JetUResourceEntity.
			JetUResourceEntity entity = (JetUResourceEntity)showValuesEntity[i];
			if (entity == null)
				continue;
			if (entity instanceof JetUSummary){
				notSum = false ;
				JetUSummary sum = (JetUSummary)entity;
				String gb = sum.getGroupByFld();
				// A null or empty group-by counts as grouped by none.
				if (gb == null || gb.equals(""))
				{
					isSumAndGroupBySame = false;
					if (!isSumAndGroupByNone)
						return -1;
				}
				else {
					isSumAndGroupByNone = false;
					if (!isSumAndGroupBySame)
						return -1;
					if (groupBy == null)
						groupBy = gb;
					if (!groupBy.trim().toUpperCase().equals(gb.trim().toUpperCase()))
					{
						if (JRLog.isTrace(6))
							JRLog.trace(6, "[Validation][V12b] At least two different group by in chart's showValues detected: "+groupBy +	";" + gb);
						return -1;
					}
				}
			}else if (entity instanceof JetUFormula) {
				if (jetUDatabase != null) {
					Vector<AggDesc> v = RefObjectCollector.getRefAggDesc(((JetUFormula)entity).getRptFormula(), jetUDatabase);
					for (int j=0; j<v.size(); j++) {
						AggDesc desc = v.get(j);
						if (desc != null) {
							String gby = desc.getFullGroupName();
							if (gby != null) {
								if (groupBy == null)
									groupBy = gby;
								if (!groupBy.trim().toUpperCase().equals(gby.trim().toUpperCase()))
								{
									if (JRLog.isTrace(6))
										JRLog.trace(6, "[Validation][V12b] At least two different group by in chart's showValues detected: "+groupBy +	";" + gby);
									return -1;
								}
							}
						}
					}
				}
			}else{
				isSumAndGroupBySame = false;
				isSumAndGroupByNone = false;
				if (!notSum)
					return -1;
			}
		}
		// The checks run in this order, so a list holding only formulas and nulls yields 1.
		if (notSum)
			return 1;
		if (isSumAndGroupByNone)
			return 2;
		if(isSumAndGroupBySame)
			return 3;
		return -1;
	}
}
