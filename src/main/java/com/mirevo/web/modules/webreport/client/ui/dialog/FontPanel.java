/*
 * Font settings panel, registered under the panel name "font". On the first refresh it builds UI
 * elements with the "font_" prefix, and each refresh binds them. The public Label fields name the
 * font properties it shows.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONObject;

public final class FontPanel extends AbstractDialogPanel {

	private static final String ID_PREFIX = "font_";	
	public com.mirevo.web.modules.webreport.client.ui.Label fontface;
    public com.mirevo.web.modules.webreport.client.ui.Label horizontalAlig;
    public com.mirevo.web.modules.webreport.client.ui.Label verticalAlig;
    public com.mirevo.web.modules.webreport.client.ui.Label size;
    public com.mirevo.web.modules.webreport.client.ui.Label autofit;
    public com.mirevo.web.modules.webreport.client.ui.Label displayTab;
    public com.mirevo.web.modules.webreport.client.ui.Label bold;
    public com.mirevo.web.modules.webreport.client.ui.Label italic;
    public com.mirevo.web.modules.webreport.client.ui.Label underline;
    public com.mirevo.web.modules.webreport.client.ui.Label strikethrough;
    public com.mirevo.web.modules.webreport.client.ui.Label wordWrap;
    public com.mirevo.web.modules.webreport.client.ui.Label ignoreHTMLTag;
    /**
     * Guards initUI, so buildUIElements runs once per instance while bindsUIElements runs on every
     * refresh.
     */
    private boolean init = false;

    public FontPanel() throws WRException {
    	super("font", FontPanel.class.getName());
    }

    private void initUI() {
    	if (init) return;
    	buildUIElements(ID_PREFIX, null);
    	init = true;
    }

    public void refresh() throws WRException {
    	initUI();
    	bindsUIElements();
    }

	@Override
	public JSONObject getJSONData() {
		// Always returns null.
		return null;
	}    
}
