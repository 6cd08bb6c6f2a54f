package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Sends a file of the window's temporary folder (its name in "jrd_file", as the upload answers it)
 * to the browser, typed by its extension; the servlet runs it when a request names no action.
 */
public final class DnLoadFileAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException we) {
			return writeErrorPage(res, we);
		}
		String name = req.getParameter("jrd_file");
		String tempPath = getTemporayPath();
		File f = new File(tempPath + name);
		// a name outside the temporary folder is not found, as a missing file
		if (name == null || !InsertMultiMediaAction.isUnderTemporaryPath(tempPath, f.getPath()) || !f.isFile()) {
			WRException we = new WRException(65538, "Can not found file: " + name);
			Logger.logE(we);
			return writeErrorPage(res, we);
		}
		String mime = WRPTClientContext.getMIMEType(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		res.setContentType(mime != null ? mime : "application/octet-stream");
		res.setContentLength((int) f.length());
		try {
			InputStream in = new FileInputStream(f);
			try {
				OutputStream out = res.getOutputStream();
				byte[] buf = new byte[8192];
				for (int len = in.read(buf); len > 0; len = in.read(buf)) {
					out.write(buf, 0, len);
				}
				out.flush();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new WRException(131073, e);
		}
		return 0;
	}
}
