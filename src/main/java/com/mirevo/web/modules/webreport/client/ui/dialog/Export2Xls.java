package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;

/**
 * The options panel of the export dialog for Excel; it lists the report styles the export dialog
 * gives it.
 */
public final class Export2Xls extends Export2Htm {

	public Export2Xls(WRPTCActionEnv env) throws WRException {
		super(Export2Xls.class.getName(), env);
	}
}
