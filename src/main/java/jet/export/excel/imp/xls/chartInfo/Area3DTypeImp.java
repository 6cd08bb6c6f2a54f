/*
 * Holds the settings of a 3D area chart by keeping the flat area record from its parent and adding
 * a Chart3D record for rotation, elevation, depth, gap, height and perspective distance. Floor,
 * wall, series axis and series axis title are cast from the API interfaces when set, so callers
 * must pass this package's implementations or null, or a ClassCastException follows.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.Area3DType;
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
class Area3DTypeImp extends AreaTypeImp implements Area3DType, Type3D
{
	private Chart3D chart3d = new Chart3D();
	private TitleInfoImp serTitle;
	private SeriesAxisInfoImp serAxis;
	private AreaInfo wall,floor;

	Area3DTypeImp(GlobalWorksheet gws)
	{
		super(gws);
		// Perspective distance starts at 30 until setPerspective replaces it, since both write the
		// same Chart3D field.
		chart3d.setDistance((short)30);
	}

	public boolean is3D()
	{
		return true;
	}

	public byte getType()
	{
		// Type code 11 for a 3D area chart, one above the flat area code 10 in AreaTypeImp.
		return 11;
	}

	public void setFloorInfo(ChartFloorInfo floor)
	{
		this.floor = (AreaInfo)floor;
	}

	public void setSeriesAxis(SeriesAxisInfo axis)
	{
		this.serAxis = (SeriesAxisInfoImp)axis;
	}

	public void setSeriesAxisTitle(TitleInfo title)
	{
		serTitle = (TitleInfoImp)title;
	}

	public void setWallInfo(ChartWallInfo wall)
	{
		this.wall = (AreaInfo)wall;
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
		chart3d.setRotation(angle);
	}

	public void setElevation(short angle)
	{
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
