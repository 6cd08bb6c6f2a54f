/*
 * Extends the pie chart type with 3D settings. Rotation, elevation, depth, gap and height go
 * straight into a Chart3D record made in the constructor and returned by get3DInfo. The series
 * axis, its title, the wall and the floor are only held here and handed back by the getters.
 * Building the Pie record and taking the start angle from the first series come from PieTypeImp.
 * Each held setting stays null until its setter is called.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.Pie3DType;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Chart3D;

class Pie3DTypeImp extends PieTypeImp implements Pie3DType, Type3D {
	private Chart3D chart3d;
	private TitleInfoImp serTitle;
	private SeriesAxisInfoImp serAxis;
	private AreaInfo wall;
	private AreaInfo floor;

	Pie3DTypeImp(GlobalWorksheet gws) {
		super(gws);
		chart3d = new Chart3D();
		// The 3D record is marked as belonging to a pie chart.
		chart3d.setNotPie(false);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#is3D()
	 */
	@Override
	public boolean is3D() {
		// Reporting true marks this type as 3D, unlike the plain pie type it extends.
		return true;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getType()
	 */
	@Override
	public byte getType() {
		return 2;
	}

	/**
	 * set floor information.
	 * 
	 * @param floor
	 *            the set floor
	 */
	@Override
	public void setFloorInfo(ChartFloorInfo floor) {
		// The cast requires the AreaInfo implementation, so any other ChartFloorInfo throws
		// ClassCastException; setWallInfo, setSeriesAxis and setSeriesAxisTitle cast in the same
		// way.
		this.floor = (AreaInfo) floor;
	}

	/**
	 * set series axis
	 * 
	 * @param axis
	 */
	@Override
	public void setSeriesAxis(SeriesAxisInfo axis) {
		serAxis = (SeriesAxisInfoImp) axis;
	}

	/**
	 * set series axis's title
	 * 
	 * @param title
	 */
	@Override
	public void setSeriesAxisTitle(TitleInfo title) {
		serTitle = (TitleInfoImp) title;
	}

	/**
	 * set wall information.
	 * 
	 * @param wall
	 */
	@Override
	public void setWallInfo(ChartWallInfo wall) {
		this.wall = (AreaInfo) wall;
	}

	/**
	 * Perspective is ignored.
	 */
	@Override
	public void setPerspective(short perspective) {

	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#getSeriesAxis()
	 */
	@Override
	public SeriesAxisInfoImp getSeriesAxis() {
		return serAxis;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#getSeriesAxisTitle()
	 */
	@Override
	public TitleInfoImp getSeriesAxisTitle() {
		return serTitle;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#get3DInfo()
	 */
	@Override
	public Chart3D get3DInfo() {
		return chart3d;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#setRotation(short)
	 */
	@Override
	public void setRotation(short angle) {
		chart3d.setRotation(angle);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#setElevation(short)
	 */
	@Override
	public void setElevation(short angle) {
		// Negative elevations are raised to 0, so -15 becomes 0, while positive values pass
		// unchanged; rotation, depth, gap and height are passed on without any check.
		if (angle < 0) {
			angle = 0;
		}
		chart3d.setElevation(angle);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#setDepth(short)
	 */
	@Override
	public void setDepth(short depth) {
		chart3d.setDepth(depth);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#setGap(short)
	 */
	@Override
	public void setGap(short gap) {
		chart3d.setGap(gap);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#setHeight(short)
	 */
	@Override
	public void setHeight(short height) {
		chart3d.setHeight(height);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#getFloor()
	 */
	@Override
	public AreaInfo getFloor() {
		return floor;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.Type3D#getWall()
	 */
	@Override
	public AreaInfo getWall() {
		return wall;
	}

}
