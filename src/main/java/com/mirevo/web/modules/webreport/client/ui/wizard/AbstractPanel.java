/*
 * Gives each wizard panel its identity, value, key-value storage and message provider by
 * delegating to one BaseUIElement built from the panel name, while BaseUIModel supplies the view
 * handling. init(env) must run before a subclass's refresh, because the subclasses read the locale
 * from the provider that init installs and use the env it stores.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIElement;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;

public abstract class AbstractPanel extends BaseUIModel implements WizzardPanel {
	private BaseUIElement base;

	public AbstractPanel(String name, String className) throws WRException {
		super(className);
		// Built from "wz_" + name and name, so LayoutPanel passes "wz_layout" and "layout".
		base = new BaseUIElement("wz_" + name, name);
	}

	public final String getId() {
		return base.getId();
	}

	public final String getName() {
		return base.getName();
	}

	public final String getValue() {
		return base.getValue();
	}

	public final String getDescs() {
		return base.getDescs();
	}

	public final String get(String key) {
		return base.get(key);
	}

	public final void put(String key, String value) {
		base.put(key, value);
	}

	public void init(WRPTCActionEnv env) {
		this.env = env;
		base.setNLSProvider(env.getReportWindow().getNLSProvider());
	}

	public NLSProvider getNLSProvider() {
		return base.getNLSProvider();
	}

	public void setNLSProvider(NLSProvider nlsProvider) {
		base.setNLSProvider(nlsProvider);
	}

	public int getPanelType() {
		return -1;
	}

	@Override
	public void destroy() {
		super.destroy();
		base.destroy();
		// Once cleared, the delegating getters and setters can no longer reach the element.
		base = null;
	}
}
