package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;

/**
 * A report parameter as the web client sees it: name, prompt, data source, SQL type, cascading
 * links and binding.
 */
public interface ParameterInfo extends ResultObject {

	public String getName();

	public String getPromptText();

	public String getDataSource();

	public int getSqlType();

	public boolean isCascading();

	public String getPrevCascadingName();

	public String getNextCascadingName();
}
