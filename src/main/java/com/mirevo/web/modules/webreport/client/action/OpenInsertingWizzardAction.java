/*
 * Renders the insert wizard for a chart, crosstab or table. The jrd_comp_type parameter, compared
 * case-insensitively, picks the wizard subclass in initWizard and, separately, the page title; any
 * value other than Chart or Crosstab gives the table wizard. After refresh, the template receives
 * the terminal and channel IDs, a report resource tree fetched from WRS, JSON placement parameters
 * and the window's dictionary. Failures from I/O, the service result, JSON building or any runtime
 * exception each end in a logged error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ChartWizard;
import com.mirevo.web.modules.webreport.client.ui.common.CrosstabWizard;
import com.mirevo.web.modules.webreport.client.ui.common.InsertingWizzard;
import com.mirevo.web.modules.webreport.client.ui.common.TableWizard;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenInsertingWizzardAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException we) {
			return writeErrorPage(res, we);
		}
		WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);
		res.setContentType("text/html; charset=utf-8");
		try {
			// initWizard and the title branch read the same parameter with the same order of
			// tests, so "crosstab" yields both CrosstabWizard and the crosstab title. The two stay
			// matched only while both lists agree.
			InsertingWizzard dialog = initWizard(env, (String) Aparam
					.getParameter("jrd_comp_type"));

			dialog.refresh();

			Templates T = dialog.getTemplate();
			ViewLogic V = dialog.getViewLogic();

			ViewLogic v = V.getViewLogic("title");
			if (v != null) {
				String type = (String) Aparam
						.getParameter("jrd_comp_type");

				if (type.equalsIgnoreCase("Chart"))
					v.setValue(WRPTClientContext.getPageTitle(
							ChartWizard.class.getName(), win.getNLSProvider()));
				else if (type.equalsIgnoreCase("Crosstab"))
					v.setValue(WRPTClientContext.getPageTitle(
							CrosstabWizard.class.getName(), win
									.getNLSProvider()));
				else
					v.setValue(WRPTClientContext.getPageTitle(
							TableWizard.class.getName(), win.getNLSProvider()));
			}

			v = V.getViewLogic("terminal");
			if (v != null)
				v.setValue(tid);

			v = V.getViewLogic("channel");
			if (v != null)
				v.setValue(channel_id);

			// The resource tree is fetched after the title and ID slots are filled. A failed
			// result is logged and returns the error page directly, without throwing.
			Result result = WRS.getReportResource(tid, channel_id, null,
					2);
			if (!result.isOK()) {
				WRException we = result.getException();
				com.mirevo.web.client.Logger.logE(we);
				return writeErrorPage(res, we);
			}
			JNode dataTree = (JNode) result.getResultObject();

			v = V.getViewLogic("datasource");
			if (v != null)
				v.setValue(dataTree.toString());

			v = V.getViewLogic("params");
			if (v != null)
				v.setValue(initParams(Aparam).toString());

			v = V.getViewLogic("NLSDict");
			// The window's dictionary is passed to the page unchanged.
			if (v != null)
				v.setValue(win.getDictionary());

			TemplateAssembler.write(res.getWriter(), T, V);

			return 0;
		} catch (IOException e) {
			WRException we = new WRException(131073,
					e);
			com.mirevo.web.client.Logger.logE(we);
			return writeErrorPage(res, we);
		} catch (WRException we) {
			com.mirevo.web.client.Logger.logE(we);
			return writeErrorPage(res, we);
		} catch (RuntimeException e) {
			WRException we = new WRException(
					131074, e);
			com.mirevo.web.client.Logger.logE(we);
			return writeErrorPage(res, we);
		}
	}

	/**
	 * Builds the placement JSON. The component, x, y, jrd_w and jrd_h keys are always set; offset
	 * and line type are set only when sent. A JSONException is rethrown as a WRException with code
	 * 196608, so doAction handles it in its WRException branch.
	 */
	private JSONObject initParams(ActionParameter param) throws WRException {

		JSONObject obj = new JSONObject();
		try {
			obj.put("jrd_comp", param.getParameter("jrd_comp"));
			obj.put("jrd_x", param.getParameter("jrd_x"));
			obj.put("jrd_y", param.getParameter("jrd_y"));
			obj.put("jrd_w", param.getParameter("jrd_w"));
			obj.put("jrd_h", param.getParameter("jrd_h"));
			String offset = (String) param
					.getParameter("jrd_offset");
			if (offset != null)
				obj.put("jrd_offset", offset);

			String lineType = (String) param
					.getParameter("jrd_line_type");
			if (lineType != null)
				obj.put("jrd_line_type", lineType);

		} catch (JSONException e) {
			WRException we = new WRException(
					196608, e);
			throw we;
		}
		return obj;
	}

	/**
	 * The type is matched case-insensitively: "CHART" and "chart" both give ChartWizard, and any
	 * other value, including an unknown one, gives TableWizard.
	 */
	private InsertingWizzard initWizard(WRPTCActionEnv env, String type)
			throws WRException {
		InsertingWizzard dialog = null;

		if (type.equalsIgnoreCase("Chart"))
			dialog = new ChartWizard(env);
		else if (type.equalsIgnoreCase("Crosstab"))
			dialog = new CrosstabWizard(env);
		else
			dialog = new TableWizard(env);
		return dialog;
	}
}
