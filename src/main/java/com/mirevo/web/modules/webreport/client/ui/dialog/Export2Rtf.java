package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;

/**
 * The options panel of the export dialog for RTF; it lists the report styles the export dialog
 * gives it.
 */
public final class Export2Rtf extends Export2Htm {

	public Export2Rtf(WRPTCActionEnv env) throws WRException {
		super(Export2Rtf.class.getName(), env);
	}
}
