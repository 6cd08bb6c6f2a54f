package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;

/**
 * A rectangular part of a chart with a fill, a border and a shadow.
 */
public interface RectInfo {

	void setAreaInfo(FillInfo fill);

	void setIsShadow(boolean isShadow);

	void setBorderInfo(LineStyle border);
}
