package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.report.JetRptSection;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptTableCell;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

/**
 * Chart Validation rule 3: If a resource item is dynamic summary,  the chart must be placed in a banded object and its  dataset must inherit from the banded object and the  category and series come from the banded object;
 * If a chart's dataset inherit from banded object,and it's show values contain one dynamic summary, then all showvalues must all be dynamic summary and have the same level and can't contain category and series
 */
public class V3 extends ChartValidator {
	private boolean isDataInherit;
	private boolean dataInheritSpecified;
	public String getDescription() {
		return "If a resource item is dynamic summary,  the chart must be placed in a banded object and its  dataset must inherit from the banded object and the  category and series come from the banded object;  If a chart's dataset inherit from banded object,and it's show values contain one dynamic summary, then all showvalues must all be dynamic summary and have the same level and can't contain category and series";
	}
	/**
	 * Without an argument, the chart's own dataInherit setting decides. The other constructor
	 * overrides it.
	 */
	public V3() {
		super();
		dataInheritSpecified = false;
	}
	
	public V3(boolean isDataInherit) {
		this.isDataInherit = isDataInherit;
		dataInheritSpecified = true;
	}

	
	protected ValidationError check(ValidationContext context) {
		ChartValidationContext cxt = (ChartValidationContext)context;
			JetRptChartPlatform chart = (JetRptChartPlatform) cxt.getJetRptObject();
			boolean dataInherit = false;
			if (dataInheritSpecified)
				dataInherit = isDataInherit;
			else 
				dataInherit = chart.dataInherit.get();
			// Dynamic summaries are allowed only when data is inherited and the chart sits
			// directly in a section or table cell.
			if(dataInherit && (chart.getParent() instanceof JetRptSection || chart.getParent() instanceof JetRptTableCell))
			{
				// MIN_VALUE marks the level as not yet set.
				int level = Integer.MIN_VALUE;
				boolean allDySum = true;
				boolean hasAtLeastOneDySum = false;
				for(int i = 0; i < cxt.showValuesCount; i++) {
					JetUResourceEntity entity =(JetUResourceEntity) cxt.showValuesEntity[i]; 
					if(entity instanceof JetUSummary) {
						JetUSummary sum = (JetUSummary) entity;
						if(sum.getFormulaInfo().aggdesc.isDynamicSummary()) {
							hasAtLeastOneDySum = true;
							// A dynamic summary after a non-dynamic show value fails at once. The
							// reverse order is caught after the loop.
							if (!allDySum) {
								setAllFalse(cxt);
								return new ChartValidationError();
							}
							
							// The group-by field of a dynamic summary is parsed as an integer
							// level. A negative level, or two different levels, disables
							// everything.
							int currentLevel = Integer.parseInt(sum.getGroupByFld());
							if (currentLevel < 0) {
								setAllFalse(cxt);
								return new ChartValidationError();
							}
							if (level == Integer.MIN_VALUE)
								level = currentLevel;
							if(level != currentLevel){
								setAllFalse(cxt);
								return new ChartValidationError();
							}
						} else {
							allDySum =false;
						}
					}else {
						allDySum= false;
					}
				}

				if (hasAtLeastOneDySum && !allDySum) {
					setAllFalse(cxt);
				}
			}else{
				// Outside an inheriting banded parent, a single dynamic summary disables category,
				// series and all show values.
				for (int i=0; i<cxt.showValuesCount; i++) {
					JetUResourceEntity entity =(JetUResourceEntity) cxt.showValuesEntity[i];
					if (entity instanceof JetUSummary) {
						JetUSummary sum = (JetUSummary)entity;
						if(sum.getFormulaInfo().aggdesc.isDynamicSummary()) {
							setAllFalse(cxt);
							return new ChartValidationError();
						}
					}
				}
			}
		return new ChartValidationError();
	}
	
	/**
	 * Ignores hasCategory and hasSeries. An item that is already disabled keeps the validator that
	 * disabled it first.
	 */
	private void setAllFalse(ChartValidationContext cxt) {
		if(cxt.categoryEffective){
			cxt.categoryEffective = false;
			cxt.categoryValidator = this;
		}
		if(cxt.seriesEffective){
			cxt.seriesEffective = false;
			cxt.seriesValidator = this;
		}
		for(int i = 0; i < cxt.showValuesCount; i++){
			if(cxt.showValuesEffective[i]){
				cxt.showValuesEffective[i] = false;
				cxt.showValuesValidator[i] = this;
			}
		}
	}
}
