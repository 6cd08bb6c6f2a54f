/*
 * Writes bubble charts as a Scatter record whose bubble flag is set in the constructor; the API's
 * size setting is passed to the record as its bubble size.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.BubbleType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Scatter;

/**
 * @see Scatter
 * 
 */
class BubbleTypeImp extends Type3V implements BubbleType
{
	private Scatter scatter = new Scatter();

	BubbleTypeImp(GlobalWorksheet gws)
	{
		super(gws);
		scatter.setIsBubbles(true);
	}

	public Biff getChartType()
	{
		return scatter;
	}

	public boolean is3D()
	{
		return false;
	}

	public byte getType()
	{
		return 14;
	}

	public void setSizeRepresents(byte represents)
	{
		scatter.setBubbleSize((short)represents);
	}

	/**
	 * Both flags are false, so BaseChartType.getSubType always yields 0 for bubble charts.
	 */
	protected boolean isF100()
	{
		return false;
	}

	protected boolean isStacked()
	{
		return false;
	}
}
