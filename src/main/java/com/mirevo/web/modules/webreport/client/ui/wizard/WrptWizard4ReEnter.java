/*
 * Builds the data-editing page shown when a report component is edited again. On its first
 * refresh() it creates the "wz_data_" UI elements and a "data" font setting. It also picks a data
 * panel from the component type: Chart and Crosstab (compared case-insensitively) get their own
 * panels, and any other type gets the table panel. Each refresh rebinds the UI elements. It then
 * renders the font setting and the data panel into the "font" and "data_panel" view slots, but
 * only when those slots exist.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.common.FontSetting;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public class WrptWizard4ReEnter
		extends BaseUIModel {
	
	public static final String COMP_TYPE_CHART = "Chart";
	public static final String COMP_TYPE_CROSSTAB = "Crosstab";
	public static final String COMP_TYPE_TABLE = "Table";
	
	/**
	 * Guards initUI() so that the elements and the panel are created only once.
	 */
	private boolean init = false;
	
	private String compType;
	private AbstractPanel dataPanel;
	
	public Label labCompTitle;
	public Label labDs;
	public Button btnFilter;
	
	private FontSetting fontSetting;
	
	public WrptWizard4ReEnter(WRPTCActionEnv env, String type, String className)
			throws WRException {
		super(className);
		
		this.env = env;
		this.compType = type;
	}
	
	private void initUI()
			throws WRException {
		if (init) {
			return;
		}
		
		String prefix = "wz_data_";
		buildUIElements(prefix, null, true);
		
		fontSetting = new FontSetting(env, "data");
		
		if (compType.equalsIgnoreCase(COMP_TYPE_CHART)) {
			dataPanel = new ChartPanel();
		} else if (compType.equalsIgnoreCase(COMP_TYPE_CROSSTAB)) {
			dataPanel = new CrosstabPanel();
		} else {
			dataPanel = new TablePanel4ReEnter();
		}
		
		dataPanel.init(env);
		
		init = true;
	}
	
	@Override
	public JSONObject getJSONData() {
		return null;
	}
	
	@Override
	public void refresh()
			throws WRException {
		initUI();
		
		// The font setting and the data panel are refreshed only when the template has a slot for
		// them.
		bindsUIElements(true);
		
		ViewLogic v = V.getViewLogic("font");
		if (v != null) {
			fontSetting.refresh();
			v.setValue(fontSetting.getHtmlString());
		}
		
		v = V.getViewLogic("data_panel");
		if (v != null) {
			dataPanel.refresh();
			v.setValue(dataPanel.getHtmlString());
		}
	}
	
}
