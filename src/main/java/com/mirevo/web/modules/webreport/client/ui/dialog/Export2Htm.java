package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;

/**
 * The options panel of the export dialog for one format (here HTML; the panels of the other
 * formats extend it under their own class names); it lists the report styles the export dialog
 * gives it.
 */
public class Export2Htm extends BaseUIModel {

	/**
	 * The style options, shared with the export dialog.
	 */
	public ArrayList<OptionEx> styleOptions;

	public Export2Htm(WRPTCActionEnv env) throws WRException {
		this(Export2Htm.class.getName(), env);
	}

	/** The panel whose view is named by className. */
	protected Export2Htm(String className, WRPTCActionEnv env) throws WRException {
		super(className);
		init(env);
	}

	/**
	 * Writes the style options into the slot "styles" (one iteration an option).
	 */
	public void refresh() throws WRException {
		ViewLogic v = V.getViewLogic("styles");
		if (v != null && styleOptions != null) {
			v.setIterations(styleOptions.size());
			v.putContextValue("styles", styleOptions);
		}
	}

	public JSONObject getJSONData() {
		throw new UnsupportedOperationException("not written yet");
	}
}
