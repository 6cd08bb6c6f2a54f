package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;

/**
 * The floor of a 3D chart.
 */
public interface ChartFloorInfo {

	void setAreaInfo(FillInfo fill);
}
