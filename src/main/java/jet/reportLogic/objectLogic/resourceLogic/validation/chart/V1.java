/*
 * Rejects formula items that cannot feed the chart. A category or series that is a universe
 * formula, or an on-the-fly formula unwrapped to one, must pass isValidFormula. A show value that
 * is a formula but not a JetUSummary must be numeric; after that, with data inheritance on, it
 * must pass isValidSumFormula when it has group-by fields and isValidFormula when it has none, and
 * with inheritance off it must pass isValidFormula. Entities that are not formulas are left
 * untouched.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.api.datatypes.Types;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;

public class V1 extends ChartValidator{
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it false.
	 */
	private boolean isChartDataInherit = false;
	public V1(boolean dataInherit){
		isChartDataInherit = dataInherit;
	}

	public V1() {
	}

	public String getDescription() {
		return "Resource item is a formula and can\'t be used here";
	}

	protected ValidationError check(ValidationContext context){
		ChartValidationContext cxt = (ChartValidationContext)context;

		if (cxt.hasCategory && cxt.categoryEffective) {
			JetUFormula f = null;
			if (cxt.categoryEntity instanceof JetUFormula) {
				f = (JetUFormula)cxt.categoryEntity;
			}else if (cxt.categoryEntity instanceof JetRptFlyFormula) {
				f = ((JetRptFlyFormula)cxt.categoryEntity).getJetUFormula();
			}

			if (f!=null 
					&& cxt.categoryEffective 
					&& !isValidFormula(f)) {
				cxt.categoryEffective = false;
				cxt.categoryValidator = this;
			}
		}

		// series
		if (cxt.hasSeries && cxt.seriesEffective) { 
			JetUFormula f = null;
			if (cxt.seriesEntity instanceof JetUFormula) {
				f = (JetUFormula)cxt.seriesEntity;
			}else if (cxt.seriesEntity instanceof JetRptFlyFormula) {
				f = ((JetRptFlyFormula)cxt.seriesEntity).getJetUFormula();
			}

			if (f!=null 
					&& cxt.seriesEffective 
					&& !isValidFormula(f)) {
				cxt.seriesEffective = false;
				cxt.seriesValidator = this;
			}
		}	 
		// showValues
		for (int i = 0; i < cxt.showValuesCount; i++) {
			Object showValueEntity = cxt.showValuesEntity[i];
			if (cxt.showValuesEffective[i]==true) {
				JetUFormula f = null;
				// JetUSummary entities are left out of this branch, so summaries are not checked
				// here.
				if (showValueEntity instanceof JetUFormula && !(showValueEntity instanceof JetUSummary)) {
					f = (JetUFormula)showValueEntity;
				}else if (showValueEntity instanceof JetRptFlyFormula) {
					f = ((JetRptFlyFormula)showValueEntity).getJetUFormula();
				}    

				if (f!=null) {
					//just accept numeric type for showvalue
					if (!Types.isNumeric(Types.sqlTypeToType(f.getSqlType()))) {
						cxt.showValuesEffective[i] = false;
						cxt.showValuesValidator[i] = this;
					}
					
					if (isChartDataInherit){
						//whether the formula is a non-summary
						Vector v = f.getGroupByVector();
						// A null or empty group-by Vector marks the formula as a non-summary.
						if (v==null || v.size()==0)
						{
							if(cxt.showValuesEffective[i]==true && !isValidFormula(f))
							{
								cxt.showValuesEffective[i] = false;
								cxt.showValuesValidator[i] = this;
							}
						}
						else
						{
							//Whether the formula is valid summary
							if(cxt.showValuesEffective[i]==true && !isValidSumFormula(f))
							{
								cxt.showValuesEffective[i] = false;
								cxt.showValuesValidator[i] = this;
							}						
						}
					}else{						
						if(cxt.showValuesEffective[i]==true && !isValidFormula(f))
						{
							cxt.showValuesEffective[i] = false;
							cxt.showValuesValidator[i] = this;
						}
					}
				}
			}
		} 
		return new ChartValidationError();	

	}	

	/**
	 * Fails a formula that does not parse, one whose column description is groupable, or one with
	 * any group-by fields; a null column description passes the groupable step.
	 */
	private boolean isValidFormula(JetUFormula formula){

		//Whether the formula is correct
		if (!formula.isParsedOK())
			return false;

		//Whether the formula is groupable
		DbColDesc desc = formula.getColDesc();
		if (desc!=null && desc.isGroupable())
			return false;	

		//Whether the formula is summary
		Vector v = formula.getGroupByVector();
		if (v!=null && v.size()!=0)
			return false;

		return true;
	}

	/**
	 * Passes a formula that parses, has a column description with one of the listed numeric SQL
	 * types and is not global; for example DOUBLE with isGlobal false passes, while VARCHAR or a
	 * global DOUBLE fails.
	 */
	private boolean isValidSumFormula(JetUFormula formula){
		DbColDesc desc = formula.getColDesc();
		//Whether the formula is correct
		if (!formula.isParsedOK())
			return false;

		if (desc==null )
			return false;

		switch (desc.getSqlType()) {
		case java.sql.Types.TINYINT:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.FLOAT:
		case java.sql.Types.REAL:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.BIGINT:
			if (!formula.formulainfo.isGlobal)    //the sum formula can't be a summary total
				return true;
			break;
		default:
			break;
		}

		return false;
	}
}
