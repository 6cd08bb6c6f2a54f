package jet.export.excel.api.chart;

import jet.export.excel.api.LineStyle;
import jet.export.excel.api.FillInfo;

/**
 * The walls of a 3D chart.
 */
public interface ChartWallInfo {

	void setAreaInfo(FillInfo fill);

	void setBorderInfo(LineStyle border);

	void setIsShadow(boolean isShadow);
}
