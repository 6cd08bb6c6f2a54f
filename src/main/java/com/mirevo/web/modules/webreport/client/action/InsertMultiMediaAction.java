/*
 * Handles an insert-multimedia request. It checks the action environment and parses the jrd_objdef
 * JSON into a MultiMediaDef. When the definition's file name is not a URL, it copies that file
 * from the temporary upload folder into the user's resources through the AdhocResourceManager, and
 * isUnderTemporaryPath guards the copy by refusing any name whose canonical path leaves that
 * folder. The request is then either forwarded whole to the web report service or, when
 * jrd_from_wizard is present, answered with a new ResultImpl. Failures after the environment check
 * are logged and written back as an error message, ending the action early.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.MultiMediaDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jet.server.api.http.HttpRptServer;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public final class InsertMultiMediaAction extends WRPTCAbstractAction {
    public InsertMultiMediaAction() {
    }

    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        WRException we;
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorMessage(response, e, this.locale);
        }

        // A missing definition is rejected before any parsing or file access takes place.
        String strDef = (String) this.Aparam.getParameter("jrd_objdef");
        if (strDef == null) {
            we = new WRException(524293, "The jrd_objdef can not be null.");
            Logger.logE(we);
            return this.writeErrorMessage(response, we, this.locale);
        } else {
            MultiMediaDef mulDef = null;

            try {
                mulDef = MultiMediaDef.parse(strDef);
            } catch (JSONException e) {
                we = new WRException(196610, e);
                Logger.logE(we);
                return this.writeErrorMessage(response, we, this.locale);
            }

            HttpRptServer rptServer = WRPTClientContext.getHttpRptServer(request);
            AdhocResourceManager AM = UserDataToolkit.getAdhocResourceManager(rptServer);
            String fileName = mulDef.getFileName();
            String tempPath = this.getTemporayPath();
            // The name is joined without a separator of its own, so where it resolves depends on
            // how the temporary path ends; the check below judges this joined string.
            String path = tempPath + fileName;
            boolean isURL = StringUtil.isURL(fileName);
            // Local uploads are copied from the temporary folder into the user's resources.
            if (!isURL) {
                FileInputStream fs = null;

                try {
                    try {
                        // A name that leaves the folder is reported exactly like a missing file,
                        // through the same catch and error code.
                        if (!isUnderTemporaryPath(tempPath, path)) {
                            throw new FileNotFoundException(fileName);
                        }
                        fs = new FileInputStream(path);
                    } catch (FileNotFoundException e) {
                        we = new WRException(65538, e);
                        Logger.logE(we);
                        int errorCode = this.writeErrorMessage(response, we, this.locale);

                        return errorCode;
                    }

                    try {
                        AM.saveFile(this.user.getUserID(), "", fileName, fs);
                    } catch (Exception e) {
                        we = new WRException(262155, e);
                        Logger.logE(we);
                        int errorCode = this.writeErrorMessage(response, we, this.locale);

                        return errorCode;
                    }
                } finally {
                    // The close runs on every exit, including the early error returns. When the
                    // stream was never opened, fs is still null and the empty catch absorbs the
                    // resulting exception.
                    try {
                        fs.close();
                    } catch (Exception e) {
                    }
                }
            }

            // Any non-null value, even an empty one, selects the wizard branch, which skips the
            // service call entirely.
            String from_wizard = (String) this.Aparam.getParameter("jrd_from_wizard");
            if (from_wizard == null) {
                ActionResult result = null;

                try {
                    // The complete original parameters are forwarded, so the service sees
                    // jrd_objdef along with every other request field.
                    result = this.WRS.doAction(this.tid, this.channel_id, this.Aparam);
                } catch (RuntimeException e) {
                    we = new WRException(131074, e);
                    Logger.logE(we);
                    return super.writeErrorMessage(response, we, this.locale);
                }

                return super.writeResultMessage(response, result, this.locale);
            } else {
                return super.writeResultMessage(response, new ResultImpl(), this.locale);
            }
        }
    }

    /**
     * Returns true only when path, once canonicalized, lies strictly inside the directory part of
     * tempPath. Appending "x" and taking the parent gives that part: /tmp/up/ yields /tmp/up,
     * while /tmp/up yields /tmp, and with no parent the current directory is used. The added
     * separator stops /tmp/up2 from matching /tmp/up. Example: /tmp/up/ with /tmp/up/../etc/a
     * gives base /tmp/up/ and target /tmp/etc/a, so false. An IOException also yields false.
     */
    static boolean isUnderTemporaryPath(String tempPath, String path) {
        try {
            File dir = new File(tempPath + "x").getParentFile();
            String base = (dir != null ? dir : new File(".")).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
