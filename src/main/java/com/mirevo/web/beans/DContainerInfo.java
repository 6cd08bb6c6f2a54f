package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

/**
 * What the web model knows of a data container (table, crosstab, chart) of a report sheet.
 */
public interface DContainerInfo extends ResultObject {

	/**
	 * The instance name of the data container.
	 */
	public String getInstName();
}
