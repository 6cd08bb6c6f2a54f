/*
 * Renders the insert-image dialog. Before building the dialog it stores the user's uploaded
 * resources in the action environment under "imagelib". It then fills the template slots with the
 * title, the terminal and channel IDs, the wizard value, a JSON object of placement parameters and
 * a JSON array of allowed upload types. I/O, WRException and JSON failures each end in a logged
 * error page, and JSON failures carry their own code.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.InsertImageDialog;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenInsertImageAction extends WRPTCAbstractAction {

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException we) {
			return writeErrorPage(res, we);
		}

		WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);

		String from_wizard = (String) Aparam
				.getParameter("jrd_from_wizard");
		res.setContentType("text/html; charset=utf-8");

		try {

			// Stored in env before the dialog is created from env, so the entry is already there
			// when the dialog is constructed and refreshed.
			env.put("imagelib", WRPTClientContext
					.getUserUploadResources(req, user.getUserID()));

			InsertImageDialog dialog = new InsertImageDialog(env);
			dialog.refresh();

			Templates T = dialog.getTemplate();
			ViewLogic V = dialog.getViewLogic();

			ViewLogic v = null;

			v = V.getViewLogic("title");
			if (v != null)
				v.setValue(WRPTClientContext
						.getPageTitle(
								"com.mirevo.web.modules.webreport.client.ui.common.InsertImageDialog",
								win.getNLSProvider()));

			v = V.getViewLogic("terminal");
			if (v != null)
				v.setValue(tid);

			v = V.getViewLogic("channel");
			if (v != null)
				v.setValue(channel_id);

			v = V.getViewLogic("from_wizard");
			// The raw wizard value is forwarded as is, with "" when the parameter is missing.
			if (v != null) {
				if (from_wizard != null)
					v.setValue(from_wizard);
				else
					v.setValue("");
			}

			v = V.getViewLogic("paramList");
			if (v != null)
				v.setValue(initParams(Aparam).toString());

			v = V.getViewLogic("uploadTypes");
			if (v != null)
				v.setValue(getUploadTypes().toString());

			TemplateAssembler.write(res.getWriter(), T, V);

			return 0;
		} catch (IOException e) {
			WRException we = new WRException(
					131073, e);
			Logger.logE(we);
			return writeErrorPage(res, we);
		} catch (WRException we) {
			Logger.logE(we);
			return writeErrorPage(res, we);
		} catch (JSONException e) {
			// JSON failures are wrapped with code 196609, kept apart from the 131073 used for I/O
			// errors.
			WRException we = new WRException(
					196609, e);
			Logger.logE(we);
			return writeErrorPage(res, we);
		}
	}

	/**
	 * The component, sheet and x/y keys are always set from the request. Offset and line type are
	 * added only when present, so the client sees those keys only if they were sent.
	 */
	private JSONObject initParams(ActionParameter param) throws JSONException {

		JSONObject obj = new JSONObject();
		obj.put("jrd_comp", param.getParameter("jrd_comp"));
		obj.put("jrd_sheet", param.getParameter("jrd_sheet"));
		obj.put("jrd_x", param.getParameter("jrd_x"));
		obj.put("jrd_y", param.getParameter("jrd_y"));

		String offset = (String) param.getParameter("jrd_offset");
		if (offset != null) {
			obj.put("jrd_offset", offset);
		}

		String lineType = (String) param.getParameter("jrd_line_type");
		if (lineType != null) {
			obj.put("jrd_line_type", lineType);
		}

		return obj;
	}

	/**
	 * One array entry per configured upload type, in the order WRPTClientContext returns them.
	 */
	private JSONArray getUploadTypes() {

		JSONArray types = new JSONArray();
		String[] typeList = WRPTClientContext.getUploadFileTypes();

		for (String type : typeList) {
			types.put(type);
		}

		return types;
	}
}
