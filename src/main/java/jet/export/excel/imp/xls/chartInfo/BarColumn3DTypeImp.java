/*
 * Adds 3D settings to the bar/column type: a Chart3D record for view angles, depth, gap, height
 * and perspective, plus floor, wall, series axis and axis title objects cast from the API types.
 * The inherited Bar record's isBar flag is checked by the angle setters, which clamp values before
 * writing them into Chart3D.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Chart3D;

/**
 * @see SeriesAxisInfoImp
 * @see Chart3D
 * 
 */
class BarColumn3DTypeImp extends BarColumnTypeImp implements BarColumn3DType, Type3D
{
	private Chart3D chart3d = new Chart3D();

	private TitleInfoImp serTitle;

	private SeriesAxisInfoImp serAxis;

	private AreaInfo wall, floor;

	BarColumn3DTypeImp(boolean isBar, GlobalWorksheet gws)
	{
		super(isBar, gws);
		// Perspective distance defaults to 30 until setPerspective replaces it.
		chart3d.setDistance((short) 30);
	}

	public boolean is3D()
	{
		return true;
	}

	public byte getType()
	{
		// Type code 6 for 3D bar/column, one above the flat code 5.
		return 6;
	}

	public void setSubType(byte type)
	{
		super.setSubType(type);
	}

	public void setFloorInfo(ChartFloorInfo floor)
	{
		this.floor = (AreaInfo) floor;
	}

	public void setSeriesAxis(SeriesAxisInfo axis)
	{
		this.serAxis = (SeriesAxisInfoImp) axis;
	}

	public void setSeriesAxisTitle(TitleInfo title)
	{
		this.serTitle = (TitleInfoImp) title;
	}

	public void setWallInfo(ChartWallInfo wall)
	{
		this.wall = (AreaInfo) wall;
	}

	public SeriesAxisInfoImp getSeriesAxis()
	{
		return serAxis;
	}

	public TitleInfoImp getSeriesAxisTitle()
	{
		return serTitle;
	}

	public Chart3D get3DInfo()
	{
		return chart3d;
	}

	public void setRotation(short angle)
	{
		// With the isBar flag set, rotation is capped at 44, so 60 is written as 44; without it,
		// any angle passes.
		if (bar.isBar() && angle > 44)
		{
			angle = 44;
		}
		chart3d.setRotation(angle);
	}

	public void setElevation(short angle)
	{
		// With the isBar flag set, elevation is clamped to 0..44, so -10 becomes 0 and 50 becomes
		// 44; otherwise it is passed unchanged.
		if (bar.isBar())
		{
			if (angle > 44) angle = 44;
			if (angle <= 0) angle = 0;
		}
		chart3d.setElevation(angle);
	}

	public void setDepth(short depth)
	{
		chart3d.setDepth(depth);
	}

	public void setGap(short gap)
	{
		chart3d.setGap(gap);
	}

	public void setHeight(short height)
	{
		chart3d.setHeight(height);
	}

	public AreaInfo getFloor()
	{
		return floor;
	}

	public AreaInfo getWall()
	{
		return wall;
	}

	public void setPerspective(short perspective)
	{
		chart3d.setDistance(perspective);
	}
}
