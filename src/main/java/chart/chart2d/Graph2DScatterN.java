/*
 * Scatter series identical to its parent except that init sets scatterType to 1.
 */
package chart.chart2d;

import chart.data.ChartDataSet;

public class Graph2DScatterN extends Graph2DScatter {
	
	Graph2DScatterN(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer){
		super(dataset, paper, layer);
	}
	
	public void init() {
		super.init();
		scatterType=1;
	}
}
