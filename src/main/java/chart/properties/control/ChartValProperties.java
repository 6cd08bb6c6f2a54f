/*
 * Wraps the list of ChartValProperty entries, one for each show-value function, behind a get/set
 * pair that keeps the given reference.
 */
package chart.properties.control;

import java.util.List;

/**
 * The show-value functions of a chart platform.
 */
public class ChartValProperties {

	private List<ChartValProperty> chartValProperties;

	public List<ChartValProperty> getChartValProperties() {
		return chartValProperties;
	}

	public void setChartValProperties(List<ChartValProperty> chartValProperties) {
		this.chartValProperties = chartValProperties;
	}
}
