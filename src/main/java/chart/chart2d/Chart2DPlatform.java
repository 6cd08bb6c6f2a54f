package chart.chart2d;

import chart.ChartLegend;

/** The platform of a 2-D chart as its graphs read it: its legend and the first label shown when scrolled. */
public interface Chart2DPlatform {

	ChartLegend getChartLegend();

	int showScrollLabelStart();
}
