/*
 * One-value series that adds nothing to Series1V but lets the same object serve as area,
 * bar/column, stock and surface series info.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.AreaTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnTypeSeriesInfo;
import jet.export.excel.api.chart.StockTypeSeriesInfo;
import jet.export.excel.api.chart.SurfaceTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class Simple1VSeries extends Series1V implements AreaTypeSeriesInfo,
        BarColumnTypeSeriesInfo, StockTypeSeriesInfo, SurfaceTypeSeriesInfo {
    Simple1VSeries(String seriesName, GlobalWorksheet gws){
        super(seriesName, gws);
    }
}
