/*
 * Maps the area-chart API onto one Area record. getChartType hands that record out, and setSubType
 * turns subtype codes into its flags, which isStacked and isF100 read back for
 * BaseChartType.getSubType.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.AreaType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Area;

/**
 * @see Area
 * 
 */
class AreaTypeImp extends Type1V implements AreaType
{
	private Area area = new Area();

	AreaTypeImp(GlobalWorksheet gws)
	{
		super(gws);
	}

	public Biff getChartType()
	{
		return area;
	}

	public boolean is3D()
	{
		return false;
	}

	public void setSubType(byte type)
	{
		// Subtype 2 sets stacked only and 6 sets stacked plus 100%; any other code leaves the
		// flags as they were, so a later call cannot clear them.
		if(type==2)
		{
			area.setIsStacked(true);
		}else if(type==6)
		{
			area.setIsF100(true);
			area.setIsStacked(true);
		}
	}

	public byte getType()
	{
		return 10;
	}

	protected boolean isF100()
	{
		return area.isF100();
	}

	protected boolean isStacked()
	{
		return area.isStacked();
	}
}
