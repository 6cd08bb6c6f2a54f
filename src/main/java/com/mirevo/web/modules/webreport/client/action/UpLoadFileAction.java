package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Takes the files of a multipart request into the window's temporary folder; the servlet runs it
 * for every multipart request.
 */
public final class UpLoadFileAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest req, ServletResponse res) {
		throw new UnsupportedOperationException("not written yet");
	}
}
