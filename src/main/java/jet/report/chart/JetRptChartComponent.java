package jet.report.chart;

import jet.report.JetRptDataContainer;

/**
 * Base of the parts of a chart (platform, paper, label, legend): a report object with a place,
 * a size and the data it is bound to.
 */
public class JetRptChartComponent extends JetRptDataContainer {
}
