/*
 * Holds date-axis settings for a chart category axis, writing most of them into one Axcext record
 * flagged as a date axis and exposed through getAxisExtendRecord.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Axcext;

class  DateAxisInfoImp  extends CatDateAxisBaseInfoImp implements DateAxisInfo ,CatAxisInfo
{

	public void setYAxisCrossPosition(int index) {

	}

	private Axcext ext ;
	DateAxisInfoImp(GlobalWorksheet gws )
	{
		super(gws);
		ext = new Axcext();
		ext.setDateAxis(true) ;
		op =1 ;
	}

	public void setBaseUnit(byte unit) {
		ext.setBaseUnit(unit);
	}

	public void setLabelInterval(int inter) {

	}

	public void setMajor(int major, byte unit) {
		ext.setMajor((short)major, unit);
	}

	/**
	 * Bounds are truncated to short, so 3.9 becomes 3.
	 */
	public void setMaximum(double value) {
		ext.setMax((short)value);
	}

	/**
	 * The minimum is also kept locally because the cross position is computed relative to it.
	 */
	public void setMinimum(double value) {
		this.min  =(short)value;
		ext.setMin((short)value);
	}

	public void setMinor(int minor, byte unit) {
		ext.setMinjor((short)minor, unit);
	}

	public void setTickMarkInterval(int inter) {

	}

	public void setYAxisPos(double value) {
		this.crossPos = (short)value ;
		ext.setCrossDate(crossPos);
	}

	private short min =0 , crossPos =0 ;

	Axcext getAxisExtendRecord() {
		return ext;
	}

	protected short getLabelInterval() {
		return 1;
	}

	protected short getTickMarkInterval() {
		return 1;
	}

	/**
	 * The cross position is made relative to the minimum, counting from 1, so a minimum of 3 and a
	 * cross of 5 give 3. Both values are read at call time, so setter order does not matter.
	 */
	protected short getYAxisCrossPos() {
		return (short)(crossPos-min+1) ;
	}
}
