/*
 * Carries the inputs for creating a chart: a chart definition, a data set, title and other
 * hashtables, and an expression. It is a mutable holder that stores each value by reference
 * without copying or checking it.
 */
package jet.report.chart;

import chart.ChartDefinition;

import java.util.Hashtable;

import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptDataSet;

public class JetChartCreateInfos {
    private ChartDefinition  chartDefinition;
    private JetRptDataSet dataset;
    private Hashtable titles;
    private Hashtable others;
    private IExpression expression;
    /**
     * Every field, including the expression, starts as null.
     */
    public JetChartCreateInfos() {
	//new a JetChartCreateInfo with null values.
    }
    
    /**
     * The four given values are stored as passed; expression stays null until setExpression is
     * called.
     */
    public JetChartCreateInfos(ChartDefinition chartDefinition,
			       JetRptDataSet dataset,
			       Hashtable titles,
			       Hashtable others) {
	this.dataset = dataset;
	this.chartDefinition = chartDefinition;
	this.titles = titles;
	this.others = others;
    }

    public JetRptDataSet getDataset() {
	return dataset;
    }

    public void setDataset(JetRptDataSet dataset) {
	this.dataset = dataset;
    }

    public ChartDefinition getChartDefinition() {
	return chartDefinition;
    }

    public void setChartDefinition(ChartDefinition chartDefinition) {
	this.chartDefinition = chartDefinition;
    }

    public Hashtable getOthers() {
	return others;
    }

    public void setOthers(Hashtable others) {
	this.others = others;
    }

    public Hashtable getTitles() {
	return titles;
    }

    public void setTitles(Hashtable titles) {
	this.titles = titles;
    }

    public IExpression getExpression() {
	return expression;
    }

    public void setExpression(IExpression expression) {
	this.expression = expression;
    }
}
