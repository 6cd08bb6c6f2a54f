/*
 * Category axis settings: label interval, tick mark interval and crossing position, each kept as
 * an int and narrowed to short for the CaterRange record the base class builds.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Axcext;

class CatAxisInfoImp extends CatDateAxisBaseInfoImp implements CatAxisInfo
{
	private int yCrossPos = 1;

	private int labelIntVal = 1;

	private int tickMarkIntVal = 1;

	CatAxisInfoImp(GlobalWorksheet gws)
	{
		super(gws);
		// Starts with the BETWEEN bit of op set until setIsYAxisOnTickMark(true) clears it.
		setIsYAxisOnTickMark(false);
	}

	public void setLabelInterval(int inter)
	{
		// Values of 1 or less or above 31999 are ignored and the old value stays, so once raised
		// the interval cannot be set back to 1; 31999 fits in a short.
		if (inter > 1 && inter <= 31999)
		{
			labelIntVal = inter;
		}
	}

	protected short getLabelInterval()
	{
		return (short) labelIntVal;
	}

	public void setTickMarkInterval(int inter)
	{
		if (inter > 1 && inter <= 31999)
		{
			tickMarkIntVal = inter;
		}
	}

	protected short getTickMarkInterval()
	{
		return (short) tickMarkIntVal;
	}

	public void setYAxisCrossPosition(int index)
	{
		if (index > 1 && index <= 31999)
		{
			yCrossPos = index;
		}
	}

	protected short getYAxisCrossPos()
	{
		return (short) yCrossPos;
	}

	Axcext getAxisExtendRecord()
	{
		// Returns a fresh default Axcext on every call.
		return new Axcext();
	}
}
