package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;

/**
 * The walls of a 3D chart.
 */
public interface ChartWallInfo {

	void setAreaInfo(FillInfo fill);
}
