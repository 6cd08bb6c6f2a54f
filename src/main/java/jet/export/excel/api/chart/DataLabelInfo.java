package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;

/**
 * The format of data labels.
 */
public interface DataLabelInfo {

	void setFont(ExcelFont font);
}
