/*
 * Pairs one chart's ChartInfoImp with its LocInfoImp placement; both are fixed when the object is
 * constructed.
 */
package jet.export.excel.imp.xls;

import jet.export.excel.imp.xls.chartInfo.ChartInfoImp;

class ChartStore{
	private ChartInfoImp chart;
	private LocInfoImp loc;
		
	ChartStore(ChartInfoImp chart,LocInfoImp loc){
		this.chart = chart;
		this.loc = loc;
	}


	LocInfoImp getLoc(){
		return loc;
	}

	ChartInfoImp getChart(){
		return chart;
	}
}
