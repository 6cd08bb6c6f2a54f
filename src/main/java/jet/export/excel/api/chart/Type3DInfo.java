/*
 * The 3D view of a chart type: rotation, elevation, gap, height, depth and perspective, plus the
 * walls, floor and series axis with its title.
 */
package jet.export.excel.api.chart;

/**
 * The 3D view of a 3D chart type.
 */
public interface Type3DInfo extends TypeInfo {

	void setRotation(short angle);

	void setElevation(short angle);

	void setWallInfo(ChartWallInfo wall);

	void setFloorInfo(ChartFloorInfo floor);

	void setGap(short gap);

	void setHeight(short height);

	void setDepth(short depth);

	void setPerspective(short perspective);

	void setSeriesAxis(SeriesAxisInfo axis);

	void setSeriesAxisTitle(TitleInfo title);
}
