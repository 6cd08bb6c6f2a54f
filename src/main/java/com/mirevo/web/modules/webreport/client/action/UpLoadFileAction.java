package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.RName;
import com.mirevo.web.client.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jet.server.util.UploadFileUtil;

/**
 * Takes the files of a multipart request into the window's temporary folder and answers their
 * names (which InsertMultiMediaAction and DnLoadFileAction take); the servlet runs it for every
 * multipart request.
 */
public final class UpLoadFileAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException we) {
			return writeErrorPage(res, we);
		}
		String tempPath = getTemporayPath();
		Properties fields;
		try {
			fields = UploadFileUtil.getUploadFileProperties((HttpServletRequest) req, tempPath);
		} catch (IOException e) {
			WRException we = new WRException(131073, e);
			Logger.logE(we);
			return writeErrorPage(res, we);
		}
		// a file's field holds the path of the saved file; other fields their values
		JCollection<RName> names = new JCollection<RName>();
		for (Object value : fields.values()) {
			if (((String) value).startsWith(tempPath)) {
				names.add(new RName(new File((String) value).getName()));
			}
		}
		return writeResultMessage(res, new ResultImpl(names), locale);
	}
}
