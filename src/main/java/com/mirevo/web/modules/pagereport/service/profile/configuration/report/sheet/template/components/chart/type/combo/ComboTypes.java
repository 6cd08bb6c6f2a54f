package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.components.chart.type.combo;

import chart.ChartPropertyValues;
import chart.data.ChartTypeInfo;

/**
 * Which chart types may stand together in one combo chart.
 */
public final class ComboTypes {

	private ComboTypes() {
	}

	/**
	 * True when subType (of type) and comboSubType (of comboType) cannot be combined: a combo
	 * holds only 2D types whose primary type is 0, 1, 2, 3, 8, 9 or 10, the ones a chart
	 * definition lets other types follow. The check is symmetric, so either may come first.
	 */
	public static boolean canNotCombo(String type, String subType, String comboType, String comboSubType) {
		return !canCombo(subType) || !canCombo(comboSubType);
	}

	private static boolean canCombo(String subType) {
		// A name the chart types don't know cannot be combined.
		if (subType == null || !ChartPropertyValues.CHART_TYPE_ENUMERATIONS.containsKey(subType))
			return false;
		int typeInt = ChartPropertyValues.mapTypeFromStrToInt(subType);
		int primType = ChartTypeInfo.getPrimType(typeInt);
		return ChartTypeInfo.getEffect(typeInt) == 0
				&& (primType == 0 || primType == 1 || primType == 2 || primType == 3
						|| primType == 8 || primType == 9 || primType == 10);
	}
}
