/*
 * Gives the report service report sets by key, loading each through ResourceKit with the stored
 * catalog and a UserInfoImpl for the stored user ID. Load errors are logged and turn into a null
 * result.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.UserInfoImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.service.Logger;

import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ReportSetProvider;
import jet.universe.JetUUniverse;

public class ReportSetProviderImpl  implements ReportSetProvider {
        
    private String resourcePath;
    private JetUUniverse catalog;
    private String userId;
    private String rptRealPath;
    
    public ReportSetProviderImpl(String batchFolder, String userId, JetUUniverse catalog) {
        // The trailing slash is added so that folder "batch" and key "r.cls" give "batch/r.cls".
        this.resourcePath = batchFolder.endsWith("/") ? batchFolder : batchFolder + "/";
        this.userId = userId;
        this.catalog = catalog;
    }
    
    public ReportSetProviderImpl(JetUUniverse catalog, String rptRealPath, String userId) {
        this.catalog = catalog;
        this.rptRealPath = rptRealPath;
        this.userId = userId;
    }    

    public JetRptReportSet getReportSet(Object key) {
        // The key must be a String, or this cast throws ClassCastException.
        ResourceDef rDef = createResourceDef((String) key);
        ReportsWrapper wrapper;
        try {
            wrapper = ResourceKit.getJetRptReportSet (
                    new UserInfoImpl(userId), rDef, catalog);
            return wrapper.rptset;
        } catch (WRException e) {
            Logger.logE(e);
            return null;
        }
    }
    
    private ResourceDef createResourceDef(String rptName) {
        // rptRealPath is set only by the second constructor; in that case the key is ignored and
        // every call loads the same path.
        if (rptRealPath != null)
            return new ResourceDef(rptRealPath, -1, true);
        return new ResourceDef(resourcePath + rptName, -1, false);
    }
}
