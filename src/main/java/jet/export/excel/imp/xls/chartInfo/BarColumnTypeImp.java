/*
 * Maps the bar/column API onto one Bar record: the constructor fixes the isBar flag, setGapWidth
 * narrows the gap to a short, and setSubType sets the stacked and 100% flags that isStacked and
 * isF100 report to BaseChartType.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Bar;

/**
 * @see Bar
 * 
 */
class BarColumnTypeImp extends Type1V implements BarColumnType
{
	/**
	 * Protected so the 3D subclass can read its isBar flag when clamping angles.
	 */
	protected Bar bar=new Bar();

	BarColumnTypeImp(boolean isBar,GlobalWorksheet gws)
	{
		super(gws);
		bar.setIsBar(isBar);
	}

	public Biff getChartType()
	{
		return bar;
	}

	public boolean is3D()
	{
		return false;
	}

	public void setGapWidth(int gap)
	{
		// The int is narrowed by cast, so gaps outside the short range wrap around.
		bar.setGap((short)gap);
	}

	public void setSubType(byte type)
	{
		// Both stacked subtypes also set overlap to -100; 6 adds the 100% flag, and any other code
		// changes nothing.
		if(type==2)
		{
			bar.setIsStacked(true);
			bar.setOverLap((short)-100);
		}else if(type==6)
		{
			bar.setIsF100(true);
			bar.setIsStacked(true);
			bar.setOverLap((short)-100);
		}
	}

	public byte getType()
	{
		return 5;
	}

	public boolean isBar()
	{
		return bar.isBar();
	}

	protected boolean isF100()
	{
		return bar.isF100();
	}
	protected boolean isStacked()
	{
		return bar.isStacked();
	}
}
