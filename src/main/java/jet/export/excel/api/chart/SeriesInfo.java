package jet.export.excel.api.chart;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.LineStyle;

/**
 * A series of a chart; index -1 means the whole series, else the point.
 */
public interface SeriesInfo {

	void setBorderInfo(int index, LineStyle line);

	void setAreaInfo(int index, FillInfo fill);

	void setIsShowValue(int index, boolean show);

	void setFormat(int index, String format);

	void setDataLabelInfo(int index, DataLabelInfo labelInfo);
}
