package com.mirevo.web.modules.webreport.client.action;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Sends a file of the window's temporary folder or of the server to the browser; the servlet runs it
 * when a request names no action.
 */
public final class DnLoadFileAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest req, ServletResponse res) {
		throw new UnsupportedOperationException("not written yet");
	}
}
