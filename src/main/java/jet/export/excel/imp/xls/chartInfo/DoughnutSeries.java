/*
 * Pie series with an extra hole-size value, which DoughnutTypeImp reads from the first series
 * added; no range check is applied.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.DoughnutTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class DoughnutSeries extends PieSeries implements DoughnutTypeSeriesInfo {

	DoughnutSeries(String seriesName,GlobalWorksheet gws)
	{
		super(seriesName,gws);
	}

	private short pcDonut ;
	public void setPcDonut(short pcDonut) {
		this.pcDonut  = pcDonut ;
	}
	
	public short getPcDonut()
	{
		return this.pcDonut ;
	}
}
