/*
 * Renders the format indicator dialog. After the environment check it reads the component name,
 * SQL type and jrd_vNames value from the request parameters, and resolves the locale of the user
 * who owns the current window. It then builds a FormatIndicator from these values and fills the
 * title and help slots before writing the template. I/O and WRException failures are logged and
 * become an error page; otherwise zero is returned.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.FormatIndicator;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Action that opens the format indicator dialog.
 *
 */

public final class OpenFormatIndicatorAction extends WRPTCAbstractAction {
  /**
   * Returns result of OpenFormatIndicatorAction processing.
   * @param req servlet request.
   * @param res servlet response.
   * @return result of processing OpenFormatIndicatorAction.
   */
  @Override
  public int doAction(ServletRequest req, ServletResponse res) {
    try {
      // Runs before the terminal ID, channel ID or reqParams are read; a failure returns the error
      // page at once.
      checkActionEnv(req);
    } catch (WRException we) {
      return writeErrorPage(res, we);
    }

    // Stays 0 on success. The catch branches return the error page instead of err, so the final
    // return only ever yields 0.
    int err = 0;
    ID terminalId = getWindowID();
    ID channelId = getChannelID();
    String componentName = (String) reqParams.get("jrd_comp");
    String sqlType = (String) reqParams.get("jrd_sqlT");
    // Passed to the dialog unchanged, as the last constructor argument; it may be null when the
    // parameter is missing.
    String showValues = (String) reqParams.get("jrd_vNames");

    // The locale comes from the user of the window found by the terminal ID, and the dialog is
    // built for that locale.
    Locale locale = getWindowManager().getWindow(terminalId)
        .getUserInfo().getLocale();

    res.setContentType("text/html; charset=utf-8");

    try {
      FormatIndicator dialog = new FormatIndicator(locale, terminalId,
          channelId, null, componentName, sqlType, showValues);

      Templates template = dialog.getTemplate();
      ViewLogic viewLogic = dialog.getViewLogic();

      ViewLogic v = viewLogic.getViewLogic("title");
      if (v != null)
          v.setValue(WRPTClientContext.getPageTitle(FormatIndicator.class.getName(), win.getNLSProvider()));

      v = viewLogic.getViewLogic("help");
      // The help URL is the servlet prefix, then "help", then the help path registered for
      // FormatIndicator.
      if (v != null)
      	v.setValue(Aparam.getParameter("jrd_servletPrefix")
  				+ "help"
  				+ WRPTClientContext.getHelpPath(FormatIndicator.class
  								.getName()));

      TemplateAssembler.write(res.getWriter(), template, viewLogic);

    } catch (IOException e) {
      // I/O failures, including from getWriter, are wrapped with code 131073 before being logged.
      err = 131073;
      WRException we = new WRException(err, e);
      Logger.logE(we);
      return writeErrorPage(res, we);
    }catch (WRException we) {
        Logger.logE(we);
        return writeErrorPage(res, we);
      }   

    return err;
  }
}
