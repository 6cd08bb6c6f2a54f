/*
 * Supplies the style step of the wizard: the first successful refresh builds its UI elements and
 * title and turns the service's supported report styles into a JSON array, and each refresh binds
 * the elements and writes that array into the "styles" view node.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

public final class StylePanel extends AbstractPanel {
	private Label title;

	public Label slabel;
	public Label labDesc;

	private JSONArray jsonStyle;

	private boolean init = false;

	public StylePanel() throws WRException {
		super("style", StylePanel.class.getName());
	}

	public Label getPanelTitle() {
		return title;
	}

	public int getPanelType() {
		return 3;
	}

	private void initUI() throws WRException {
		if (init) {
			return;
		}

		String prefix = "wz_";
		buildUIElements(prefix, null);

		Locale locale = super.getNLSProvider().getLocale();

		title = new Label(prefix + "style_title", "title", locale);

		Result result = WRPTClientContext.getWebReportService().getSupportedReportStyles();
		// A failed service call throws the result's exception before init is set, so the next
		// refresh repeats the whole setup, buildUIElements included.
		if (!result.isOK()) {
			throw result.getException();
		}

		@SuppressWarnings({ "unchecked", "deprecation" })
		Collection<ReportStyle> styles = (Collection<ReportStyle>)result.getResultObject();
		buildJsonStyle(styles);

		init = true;
	}

	/**
	 * Converts styles in iteration order; an empty collection gives "[]", and a JSONException is
	 * wrapped in a WRException with code 196609, leaving the array partly filled.
	 */
	private void buildJsonStyle(Collection<ReportStyle> styles) throws WRException {
		Iterator<ReportStyle> it = styles.iterator();
		jsonStyle = new JSONArray();
		while (it.hasNext()) {
			try {
				jsonStyle.put(it.next().toJSONObject());
			} catch (JSONException e) {
				WRException we = new WRException(196609, e);
				throw we;
			}
		}
	}

	public void destroy() {
		super.destroy();
	}

	public void refresh() throws WRException {
		initUI();
		// Binding follows initUI so the elements it binds already exist.
		bindsUIElements();

		ViewLogic v = V.getViewLogic("name");
		if (v != null) {
			v.setValue(getName());
		}

		v = V.getViewLogic("styles");
		if (v != null) {
			v.setValue(jsonStyle.toString());
		}
	}

	public JSONObject getJSONData() {
		return null;
	}
}
