package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;

/**
 * The data panel of the wizard that edits a table again.
 */
public final class TablePanel4ReEnter extends ChartPanel {

	public TablePanel4ReEnter() throws WRException {
		super("table", TablePanel4ReEnter.class.getName(), "wz_table_");
	}
}
