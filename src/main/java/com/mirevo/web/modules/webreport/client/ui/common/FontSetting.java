package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

/**
 * The font settings part of a wizard page, for one target ("page", "data"); the target goes
 * into the slot "target".
 */
public final class FontSetting extends BaseUIModel {

	private final String target;

	public FontSetting(WRPTCActionEnv env, String target) throws WRException {
		super(FontSetting.class.getName());
		init(env);
		this.target = target;
	}

	public void refresh() throws WRException {
		bindsUIElements();
		ViewLogic v = V.getViewLogic("target");
		if (v != null) {
			v.setValue(target);
		}
	}

	public JSONObject getJSONData() throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
