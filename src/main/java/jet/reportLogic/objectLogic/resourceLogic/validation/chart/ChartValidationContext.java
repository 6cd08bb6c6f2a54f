/*
 * Resolves a chart's category, series and show-value names from its ChartDefinition against a
 * dataset, keeping for each its name, the entity it resolves to, an effective flag and the
 * validator that cleared that flag. Names are looked up by resource name when the dataset info is
 * a query, and otherwise by qualified business-logic name. V0, V1, V12a and V12a_1 read these
 * public fields and only ever set flags to false. getCheckResult then gathers the flags under the
 * three CHART_* keys.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import chart.ChartDefinition;

import com.mirevo.validation.Validator;

import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.SumrySpecKeyTool;
import jet.formula.SpecFormulaInfo;
import jet.report.chart.JetRptChartPlatform;
import jet.report.specialFunc.SpecialFunction;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.DataSetInfo;
import jet.reportLogic.objectLogic.resourceLogic.validation.jetrptobject.JetRptObjectDataMatchValidationContext;
import jet.rptengine.JGroupInitializer;
import jet.universe.JetUResourceEntity;

public class ChartValidationContext extends JetRptObjectDataMatchValidationContext {
	/**
	 * Builds a spec key from the special function of the chart's category group, and stores it for
	 * V12a and V12a_1 to compare with a summary's key; categorySpecFunc stays null when there is
	 * no category group info or that group has no special function.
	 */
	private void GetCategorySpecFuncStr(JetRptChartPlatform chart) {
		GroupInfo inf = chart.getCategoryGropInfo();

		if (inf != null) {
			SpecialFunction spFun = inf.getSpecialFunction();
			if (spFun != null) {
				SpecFormulaInfo sfi = JGroupInitializer.buildSpecFormulaInfo(spFun);
				categorySpecFunc = SumrySpecKeyTool.getSpecKey(sfi);
			}
		}

	}

	public ChartValidationContext(JetRptChartPlatform report, ChartDefinition chartdef, DataSetInfo datasetInfo) { 
		super(report, datasetInfo);
		// Runs right after the superclass constructor and before any chart definition fields are
		// read.
		GetCategorySpecFuncStr(report);
		showValues = chartdef.getIndexedValueNames();
		category = chartdef.getCategory();
		series = chartdef.getSeries();

		//category
		if (category != null && !category.equals("")) {
			// hasCategory is set only for a non-null, non-empty name, so a blank category counts
			// as absent.
			hasCategory = true;
			if (datasetInfo.isQueryInfo()){
				categoryEntity = datasetInfo.getDataSet().getResourceByName(category);
			}else{
				categoryEntity = datasetInfo.getScope().getBLNodeByBLQualifyName(category);
			} 
		}
		// series
		if (series != null && !series.equals("")) {
			hasSeries = true;
			if (datasetInfo.isQueryInfo()){
				seriesEntity = datasetInfo.getDataSet().getResourceByName(series);
			}else{
				seriesEntity = datasetInfo.getScope().getBLNodeByBLQualifyName(series);
			} 
		}
		// showValues
		showValuesCount = showValues.length;
		// The three arrays run parallel to showValues and are indexed alike; an empty name array
		// gives a count of zero and empty arrays.
		showValuesEffective = new boolean[showValuesCount];
		showValuesEntity = new Object[showValuesCount];
		showValuesValidator = new Validator[showValuesCount];

		for (int i = 0; i < showValuesCount; i++) {
			// Each show value starts effective, because validators only clear flags and never set
			// them back.
			showValuesEffective[i] = true;
			if (datasetInfo.isQueryInfo()){
				showValuesEntity[i] = datasetInfo.getDataSet().getResourceByName(showValues[i]);
			}else{
				showValuesEntity[i] = datasetInfo.getScope().getBLNodeByBLQualifyName(showValues[i]);			
			}
		}



	}

	public boolean getHasCategory(){
		return hasCategory;
	}

	public boolean getCategoryEffective() {
		return categoryEffective;
	}

	public String getCategory() {
		return category;
	}

	public boolean getHasSeries(){
		return hasSeries;
	}

	public boolean getSeriesEffective() {
		return seriesEffective;
	}

	public String getSeries() {
		return series;
	}



	public int getShowValuesCount() {
		return showValuesCount;
	}

	public boolean[] getShowValuesEffective() {
		return showValuesEffective;
	}

	public String[] getShowValues() {
		return showValues;
	}


	/**
	 * Null when the category group has no special function; otherwise the key built by
	 * SumrySpecKeyTool.
	 */
	public String categorySpecFunc = null;

	public String category;

	public boolean hasCategory = false;

	/**
	 * Starts true and is cleared by a validator that rejects the category, together with
	 * categoryValidator.
	 */
	public boolean categoryEffective = true;

	public Object categoryEntity;

	/**
	 * Holds the validator that cleared categoryEffective; each validator tests the flag first, so
	 * the first to reject the category is the one kept.
	 */
	public Validator categoryValidator;

	public String series;

	public boolean hasSeries = false;

	public boolean seriesEffective = true;

	public Object seriesEntity;

	public Validator seriesValidator;

	/**
	 * Length of showValues and of the three parallel arrays that follow.
	 */
	public int showValuesCount;

	public String[] showValues;

	public boolean[] showValuesEffective;

	public Object[] showValuesEntity;

	public Validator[] showValuesValidator;

	/**
	 * Keys of the Hashtable built by getCheckResult.
	 */
	public static final int CHART_CATEGORY = 0;

	public static final int CHART_SERIES = 1;

	public static final int CHART_SHOWVALUE = 2;

	/**
	 * An absent category or series maps to an empty Vector, and a present one to a single Boolean;
	 * for example a valid category, no series and two show values with the second rejected give
	 * {0:[true], 1:[], 2:[true, false]}.
	 */
	public Hashtable getCheckResult(){
		Hashtable ht = new Hashtable(3);
		if (hasCategory) {
			Vector v = new Vector(1);
			v.add(new Boolean(categoryEffective));
			ht.put(new Integer(CHART_CATEGORY), v);
		}else{
			ht.put(new Integer(CHART_CATEGORY), new Vector(0));
		}

		if (hasSeries) {
			Vector v = new Vector(1);
			v.add(new Boolean(seriesEffective));
			ht.put(new Integer(CHART_SERIES), v);
		}else{
			ht.put(new Integer(CHART_SERIES), new Vector(0));
		}

		Vector v = new Vector(showValuesCount);
		for (int i = 0; i < showValuesCount; i++) {
			v.add(new Boolean(showValuesEffective[i]));
		}

		ht.put(new Integer(CHART_SHOWVALUE), v);

		return ht;
	}

	public Validator getCategoryValidator() {
		return categoryValidator;
	}

	public Validator getSeriesValidator() {
		return seriesValidator;
	}

	public Validator[] getShowValuesValidator() {
		return showValuesValidator;
	}



}
