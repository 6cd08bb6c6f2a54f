/*
 * Renders the file-selector dialog page for the current report window. After the action
 * environment check passes, it builds a FileSelector from the window and the action parameters and
 * refreshes it. It then fills the named slots of the dialog's view logic with the page title, the
 * terminal and channel IDs, the catalog resource definition and a resource tree fetched through
 * WRS, and writes the template to the response. A failing check, I/O error or server call ends in
 * an error page instead.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.Report;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FileSelector;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenFileSelectorAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			// The check runs first, and a failure returns the error page before win, Aparam or the
			// response content type are touched.
			checkActionEnv(req);
		} catch (WRException we) {
			return writeErrorPage(res, we);
		}

		WRPTCActionEnv env = new WRPTCActionEnvImpl(win, Aparam);
		// Set before getWriter is called at the end, so the HTML is written as UTF-8.
		res.setContentType("text/html; charset=utf-8");

		try {
			ReportInfoImpl reportInfo = (ReportInfoImpl)win.getReport().getReportInfo();
			ResourceDef catalogDef = reportInfo.getCatalogResourceDef();

			FileSelector openDlg = new FileSelector(env);
			openDlg.refresh();
			Templates temp = openDlg.getTemplate();
			ViewLogic view = openDlg.getViewLogic();

			// Every slot is optional in the template: when getViewLogic returns null, that value
			// is simply not filled.
			ViewLogic vt = null;

			vt = view.getViewLogic("title");
			if (vt != null)
				vt.setValue(WRPTClientContext.getPageTitle(FileSelector.class.getName(), win.getNLSProvider()));

			vt = view.getViewLogic("terminal");
			if (vt != null)
				vt.setValue(tid);

			vt = view.getViewLogic("channel");
			if (vt != null)
				vt.setValue(channel_id);

			vt = view.getViewLogic("catdef");
			if (vt != null)
				vt.setValue(catalogDef.toString());

			vt = view.getViewLogic("tree");
			if (vt != null) {
				Report rpt = win.getReport();
				String catalog = rpt.getReportInfo().getCatalogName();
				// The tree is requested for the path FileUtil derives from the catalog name, not
				// for the catalog name itself.
				String path = FileUtil.getFilePath(catalog);

				JNode tree = getResourceTree(user.getUserID(), path);
				vt.setValue(tree.toString());
			}

			TemplateAssembler.write(res.getWriter(), temp, view);
			// Zero signals success; every failure path returns whatever writeErrorPage returns.
			return 0;
		} catch (IOException e) {
			// I/O failures, including from getWriter, are wrapped with code 131073 so they share
			// the logging and error-page path of WRException.
			WRException we = new WRException(131073, e);
			com.mirevo.web.client.Logger.logE(we);
			return writeErrorPage(res, we);
		} catch (WRException we) {
			com.mirevo.web.client.Logger.logE(we);
			return writeErrorPage(res, we);
		}
	}

	private JNode getResourceTree(String user_id, String path) throws WRException {
		// A non-OK result is rethrown as its own WRException, which doAction logs and turns into
		// the error page; on success the result object is cast to JNode.
		Result result = WRS.getServerResourceTree(user_id, path,  "wls", false, 3);
		if (!result.isOK())
			throw result.getException();
		return (JNode)result.getResultObject();
	}
}
