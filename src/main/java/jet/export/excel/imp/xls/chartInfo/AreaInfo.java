/*
 * Describes the fill of a chart area, plot area, floor or wall on top of RectInfoImp, adding a
 * round-corner flag and a border option word that package code reads through the protected
 * getters.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

public class AreaInfo extends RectInfoImp implements ChartAreaInfo,
		ChartPlotAreaInfo, ChartFloorInfo, ChartWallInfo 
{
	/**
	 * Border option word; setIsShadow only ever stores 0 or 4 here.
	 */
	private short frt;

	/**
	 * Defaults to false and is read back only through isRound().
	 */
	private boolean isRound = false;

	AreaInfo(GlobalWorksheet gws) 
	{
		super(gws);
		frt = 0;
	}

	public void setIsRoundCorner(boolean isRound)
	{
		this.isRound = isRound;
	}

	protected boolean isRound()
	{
		return isRound;
	}

	protected short getBorderOption()
	{
		return frt;
	}

	public void setIsShadow(boolean isShadow)
	{
		// 4 marks the border as shadowed
		if (isShadow)
		{
			frt = 4;
		} else
		{
			frt = 0;
		}
	}

	public void setPosition(double x, double y, double width, double height) 
	{
		
	}
}
