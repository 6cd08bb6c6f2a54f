/*
 * A scatter graph that, after the parent's setup, sets scatterType to 2 and uses a
 * Graph2DScatterCurve.
 */
package chart.chart2d;

import chart.data.ChartDataSet;

public class Graph2DScatterS extends Graph2DScatter {

	Graph2DScatterS(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		super(dataset, paper, layer);
	}

	public void init() {
		super.init();

		scatterType = 2;
		curve = new Graph2DScatterCurve();
	}

}
