package com.mirevo.web.beans;

import java.util.List;

/**
 * A parameter of an open report: its description and the values it has now.
 */
public interface ReportParameter extends ParameterInfo {

	/**
	 * The current values, or null when none is set.
	 */
	public List<String> getCurrentValues();

	/**
	 * True when all values are selected.
	 */
	public boolean isAllSelected();

	/**
	 * True when "all values" may be chosen.
	 */
	public boolean allowAll();
}
