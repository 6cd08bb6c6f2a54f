package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;

/**
 * The data panel of the wizard that edits a crosstab again.
 */
public final class CrosstabPanel extends ChartPanel {

	public CrosstabPanel() throws WRException {
		super("crosstab", CrosstabPanel.class.getName(), "wz_crosstab_");
	}
}
