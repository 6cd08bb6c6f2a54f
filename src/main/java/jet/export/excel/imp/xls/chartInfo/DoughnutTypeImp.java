/*
 * Doughnut chart type that takes the start angle and hole size from the first series added and
 * writes them into a Pie record with leader lines turned off.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.DoughnutType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Pie;

class DoughnutTypeImp extends Type1V implements DoughnutType {
	DoughnutTypeImp(GlobalWorksheet gws)
	{
		super(gws);
	}
	
	private short stAg = 0 ;
	private short pcdount = 0 ;
	private boolean isFirstSer = true ;
	/**
	 * Needs at least one series, because it reads series 0.
	 */
	public short getColorFormat() {
		SeriesInfoImp series = getSeriesImp(0) ;
		return series.getColorFormat(); 
	}
	public void addSeries(Series1VInfo series)
	{
		// start angle and hole size are taken from the first series only
		if (isFirstSer)
		{
			isFirstSer = false ;
			// The cast requires the first series to be a DoughnutSeries; later series are not
			// cast.
			DoughnutSeries dhSer = (DoughnutSeries)series ;
			stAg = (short)dhSer.getStartAngle() ;
			pcdount = dhSer.getPcDonut() ;
		}
		super.addSeries(series) ;
	}

    /**
     * A new Pie record is built on each call from the values captured so far.
     */
    public Biff getChartType() {
		Pie doughnut = new Pie() ;
		doughnut.setShowLdrLines(false) ;
		doughnut.setStartAngle(stAg) ;
		doughnut.setPcDonut(pcdount) ;
        return doughnut;
    }

	public boolean is3D() {
		return false;
	}

	public byte getType() {
		return 4;
	}

	protected boolean isF100() {
		return false;
	}

	protected boolean isStacked() {
		return false;
	}
}
