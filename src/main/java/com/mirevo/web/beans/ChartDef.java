package com.mirevo.web.beans;

/**
 * The ComponentDef of a chart.
 */
public class ChartDef extends ComponentDef {
	private static final long serialVersionUID = 1L;
}
