/*
 * Servlet entry point for the web report client. init sets up the shared WRPTClientContext, and
 * destroy tears it down. Each request is checked for login, mapped to an action name, built by
 * WRPTCActionFactory and run through beforeAction, doAction and afterAction. Errors are logged and
 * written back to the client as a localized message.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.action.DnLoadFileAction;
import com.mirevo.web.modules.webreport.client.action.UpLoadFileAction;
import com.mirevo.web.modules.webreport.client.action.WRPTCActionFactory;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebReportServlet extends HttpServlet {
    private ClientContext ctx;
    private static final long serialVersionUID = -6328810945336057933L;

    public WebReportServlet() {
        super();
    }

    public void init(ServletConfig config) throws ServletException {
        super.init(config);
        WRPTClientContext.init(config.getServletContext());
        Logger.logI(this + " is initialized.");
    }

    public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        try {
            // A false result means the request is not logged in, and the servlet returns without
            // writing anything itself.
            if (!WRPTClientContext.checkLogin(req, res)) {
                return;
            }
        } catch (WRException we) {
            Logger.logW(we);
            Message.writeErrorMessage(req, res, we, req.getLocale());
            return;
        }

        String actionName = null;
        String contentType = req.getContentType();
        // Any multipart body goes to the upload action whatever jrd_action says; otherwise
        // jrd_action is used, and the download action is the default when it is absent.
        if (contentType != null && contentType.indexOf("multipart/form-data") != -1) {
            actionName = UpLoadFileAction.class.getSimpleName();
        } else {
            actionName = req.getParameter("jrd_action");
            if (actionName == null) {
                actionName = DnLoadFileAction.class.getSimpleName();
            }
        }

        WRPTCAction action = null;
        try {
            action = WRPTCActionFactory.createAction(actionName, getServletContext());
        } catch (WRException we) {
            Logger.logE(we);
            Message.writeErrorMessage(req, res, we, req.getLocale());
            return;
        }

        // beforeAction runs outside the try, so anything it throws propagates to the container.
        action.beforeAction(req, res);
        int error = 0;
        try {
            // Handle the action
            error = action.doAction(req, res);
        } catch (WRException we) {
            Logger.logE(we);
            Message.writeErrorMessage(req, res, we, req.getLocale());
            return;
        } catch (Throwable t) {
            // Any throwable other than WRException is wrapped with code 16711681 so the client
            // gets the same error message format.
            WRException we = new WRException(16711681, t);
            Logger.logE(we);
            Message.writeErrorMessage(req, res, we, req.getLocale());
            return;
        }
        // Reached only when doAction returned normally; its return code is passed on.
        action.afterAction(error, req, res);

    }

    public void destroy() {
        WRPTClientContext.destroy();
        super.destroy();
        Logger.logI(this + " is destroyed.");

    }

}
