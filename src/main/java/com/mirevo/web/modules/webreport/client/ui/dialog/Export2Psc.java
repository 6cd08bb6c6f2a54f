package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;

/**
 * The options panel of the export dialog for PostScript; it lists the report styles the export dialog
 * gives it.
 */
public final class Export2Psc extends Export2Htm {

	public Export2Psc(WRPTCActionEnv env) throws WRException {
		super(Export2Psc.class.getName(), env);
	}
}
