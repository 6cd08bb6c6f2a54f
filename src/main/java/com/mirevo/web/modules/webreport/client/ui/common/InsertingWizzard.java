package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;

/**
 * A wizard that inserts a component (chart, crosstab, table) into a report.
 */
public abstract class InsertingWizzard extends BaseUIModel {

	protected InsertingWizzard(String className) throws WRException {
		super(className);
	}
}
