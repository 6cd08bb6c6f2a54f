package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.Label;

/**
 * A panel of a wizard: its id, name, text, title, descriptions and key/value pairs, and its page.
 */
public interface WizzardPanel {

	public String getId();

	public String getName();

	public String getValue();

	public String getDescs();

	public String get(String key);

	public void put(String key, String value);

	public void init(WRPTCActionEnv env);

	public NLSProvider getNLSProvider();

	public void setNLSProvider(NLSProvider nlsProvider);

	public Label getPanelTitle();

	public void refresh() throws WRException;

	public String getHtmlString() throws WRException;

	public void destroy();
}
