/*
 * Shared base of category and date axes that keeps three option bits in the inherited op word and
 * builds a CaterRange record from them plus the subclass's crossing position and intervals.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Axcext;
import jet.export.excel.imp.xls.chart.CaterRange;

abstract class CatDateAxisBaseInfoImp extends AxisInfoImp
{
	private final static short BETWEEN = 1;

	private final static short MAXCROSS = 2;

	/**
	 * 2 << 1 equals 4, so the three masks are 1, 2 and 4 and never overlap.
	 */
	private final static short REVERSE = 2 << 1;

	CatDateAxisBaseInfoImp(GlobalWorksheet gws)
	{
		super(gws);
	}

	CaterRange getCatRangeRecord()
	{
		return new CaterRange(getYAxisCrossPos(), getLabelInterval(),
				getTickMarkInterval(), getOp());
	}

	protected abstract short getYAxisCrossPos();

	protected abstract short getLabelInterval();

	protected abstract short getTickMarkInterval();

	abstract Axcext getAxisExtendRecord();

	public void setIsYAxisCrossMax(boolean isMax)
	{
		// Each setter changes only its own bit; for example op 1 with setIsYAxisCrossMax(true)
		// becomes 3.
		op = (short) (isMax ? op | MAXCROSS : op & (~MAXCROSS));
	}

	public void setIsYAxisOnTickMark(boolean isOnTickMark)
	{
		// Inverted: being on the tick mark clears the BETWEEN bit, and off sets it.
		op = (short) (isOnTickMark ? (op & (~BETWEEN)) : op | BETWEEN);
	}

	public void setIsReverseOrder(boolean isReverse)
	{
		op = (short) (isReverse ? op | REVERSE : op & (~REVERSE));
	}
}
