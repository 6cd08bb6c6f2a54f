/*
 * Three-dimensional line chart type that inherits line behavior and adds a Chart3D record plus
 * floor, wall, series axis and series axis title, which other code reads through the getters. The
 * 3D setters write straight into the Chart3D record.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.Line3DType;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Chart3D;

class Line3DTypeImp extends LineTypeImp implements Line3DType ,Type3D{

	private Chart3D chart3d = new Chart3D();
	private TitleInfoImp serTitle ;
	private SeriesAxisInfoImp serAxis ;
	private AreaInfo wall, floor ;
	
	Line3DTypeImp(GlobalWorksheet gws)
	{
		super(gws);
		// Default distance, the same field that setPerspective later overwrites.
		chart3d.setDistance((short)0x1e) ;
	}
	public boolean is3D() {
		return true;
	}

	public byte getType() {
		return 8;
	}
	/**
	 * The setters cast to the implementation classes, so objects of other classes throw
	 * ClassCastException.
	 */
	public void setFloorInfo(ChartFloorInfo floor) {
		this.floor = (AreaInfo)floor ;
	}

	public void setSeriesAxis(SeriesAxisInfo axis) {
		this.serAxis = (SeriesAxisInfoImp)axis ;
	}

	public void setSeriesAxisTitle(TitleInfo title) {
		this.serTitle = (TitleInfoImp)title ;
	}

	public void setWallInfo(ChartWallInfo wall) {
		this.wall = (AreaInfo)wall ;
	}
	/**
	 * Getters return null for parts never set.
	 */
	public SeriesAxisInfoImp getSeriesAxis()
	{
		return this.serAxis ;
	}
	public TitleInfoImp getSeriesAxisTitle()
	{
		return this.serTitle ;
	}

	/**
	 * Returns the live record, so changes made through it also affect later output.
	 */
	public Chart3D get3DInfo() {
		return chart3d;
	}
	public void setRotation(short angle) {
		chart3d.setRotation(angle);
	}

	public void setElevation(short angle) {
		chart3d.setElevation(angle) ;
	}

	public void setDepth(short depth) {
		chart3d.setDepth(depth) ;
	}

	public void setGap(short gap) {
		chart3d.setGap(gap) ;
	}

	public void setHeight(short height) {
		chart3d.setHeight(height) ;		
	}
	public AreaInfo getFloor()
	{
		return this.floor ;
	}
	public AreaInfo getWall()
	{
		return this.wall ;
	}

	public void setPerspective(short perspective) {
		chart3d.setDistance(perspective) ;
	}
}
