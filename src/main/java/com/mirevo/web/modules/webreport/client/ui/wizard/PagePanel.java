/*
 * Supplies the page step of the wizard: the first refresh creates a title, two radios with webrpt
 * preselected, a page-setup label and a font setting bound to env, and every refresh publishes the
 * window and report ids, the servlet prefix, the radios and the document list to the view context.
 * init must come before refresh, since initUI reads the locale and env that init sets.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.DocumentInfo;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import com.mirevo.web.modules.webreport.client.ui.common.FontSetting;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Collection;
import java.util.Locale;

public final class PagePanel extends AbstractPanel {
	private Label title;
	private Radio webrpt;
	private Radio prnrpt;
	private Label psetup;
	private FontSetting fontSetting;

	private boolean init = false;

	public PagePanel() throws WRException {
		super("page", PagePanel.class.getName());
	}

	private void initUI() throws WRException {
		if (init) {
			return;
		}

		Locale locale = super.getNLSProvider().getLocale();

		String prefix = "wz_";

		title = new Label(prefix + "page_title", "title", locale);

		webrpt = new Radio(prefix + "webrpt", "webrpt", locale);
		webrpt.setChecked(true);
		prnrpt = new Radio(prefix + "prnrpt", "prnrpt", locale);
		prnrpt.setChecked(false);

		psetup = new Label(prefix + "psetup", "psetup", locale);

		fontSetting = new FontSetting(env, "page");

		init = true;
	}

	public void destroy() {
		super.destroy();
	}

	public Label getPanelTitle() {
		return title;
	}

	public int getPanelType() {
		return 0;
	}

	public void refresh() throws WRException {
		initUI();

		ReportWindow win = env.getReportWindow();
		V.putContextValue("terminal", win.getID());
		V.putContextValue("channel", win.getReport().getID());
		V.putContextValue("servletPrefix", env.getActionParameter().getParameter("jrd_servletPrefix"));

		ViewLogic v = V.getViewLogic("name");
		if (v != null) {
			v.setValue(getName());
		}

		@SuppressWarnings("unchecked")
		Collection<DocumentInfo> docs = (Collection<DocumentInfo>)env.getReportWindow().getObject(Tools.parseID("docs"));

		V.putContextValue("webrpt", webrpt);
		V.putContextValue("prnrpt", prnrpt);
		V.putContextValue("psetup", psetup);
		V.putContextValue("docs", docs);

		v = V.getViewLogic("docs");
		// An empty collection leaves the docs iteration count untouched.
		if (v != null && docs.size() > 0) {
			v.setIterations(docs.size());
		}

		v = V.getViewLogic("font");
		if (v != null) {
			// The font setting is refreshed and rendered only when the template has a "font" node.
			fontSetting.refresh();
			v.setValue(fontSetting.getHtmlString());
		}
	}

	public JSONObject getJSONData() {
		return null;
	}
}
