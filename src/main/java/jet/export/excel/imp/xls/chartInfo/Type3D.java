package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Type3DInfo;
import jet.export.excel.imp.xls.chart.Chart3D;

/**
 * The 3D parts of a 3D chart type of the xls writer: the series axis and its title, the 3D view
 * record, the floor and the walls.
 */
interface Type3D extends Type3DInfo {

	SeriesAxisInfoImp getSeriesAxis();

	TitleInfoImp getSeriesAxisTitle();

	Chart3D get3DInfo();

	AreaInfo getFloor();

	AreaInfo getWall();
}
