package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ErrorCodes;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.ID;
import com.mirevo.web.vfs.VFile;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the client actions of the dashboard components: an action answers one request of the
 * browser, running service actions through webos and writing a Message as the response. It sees
 * its environment (E), the process's folder of the virtual file system (proc) and the locale of
 * the client.
 */
public abstract class AbstractAction {

	/** Runs a service action of a module for a process. */
	public interface WebOS {
		public ActionResult doAction(ID pid, String moduleName, ActionParameter param);
	}

	protected ActionEnv E;
	protected VFile proc;
	protected WebOS webos;
	protected Locale locale;

	/**
	 * Answers the request; gives the error code written (0 for none).
	 */
	protected abstract int _doAction(HttpServletRequest req, HttpServletResponse res);

	/**
	 * Writes the error as the response.
	 */
	protected void writeErrorMessage(HttpServletResponse res, WRException e, Locale locale) {
		try {
			Message.writeErrorMessage(null, res, e, locale);
		} catch (IOException io) {
			throw new WRException(ErrorCodes.NETS_IO, io);
		}
	}

	/**
	 * Writes the object or the error of the result as the response, and gives its error code.
	 */
	protected int writeResultMessage(HttpServletResponse res, Result result, Locale locale) {
		try {
			res.setContentType("text/html; charset=utf-8");
			res.getWriter().write(new Message(result.getResultObject(), result.getException()).toString());
		} catch (IOException io) {
			throw new WRException(ErrorCodes.NETS_IO, io);
		}
		return result.getErrorCode();
	}
}
