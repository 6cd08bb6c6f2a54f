/*
 * Connects one terminal to a shared report engine (E) and coordinator (G), and serves that
 * terminal's report, parameter, component, data and resource requests. Almost every public call
 * first runs _checkTid0, which throws if the caller's terminal ID does not match and otherwise
 * refreshes the last-access time. The call is then passed to the engine, its WebReport, or the
 * DataKit and TemplateKit helpers. Token state changes only through grantToken and revokeToken,
 * and isExpired compares the idle time with the heartbeat timeout. closeChannel unbinds the
 * channel, shuts down the engine and coordinator once nothing else is bound to them, and removes
 * the channel from CCRT and the channel manager; setCCRT must therefore have been called first.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChannelInfo;
import com.mirevo.web.beans.ChannelInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.DContainerInfo;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.beans.GMapDataResult;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.SecurityDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.modules.webreport.ReportChannel;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Manageable;
import com.mirevo.web.util.Overdue;
import com.mirevo.web.util.Relation;
import com.mirevo.web.util.RelationTable;
import com.mirevo.web.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import jet.Env;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.GMapDataModel;
import jet.dataservice.api.adapter.GMapInfo;
import jet.dataservice.api.adapter.TableDataModel;
import jet.dataservice.api.adapter.ValuesDataModel;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.universe.JetUUniverse;

public final class ReportChannelImpl implements ReportChannel, Manageable,
        Overdue, Discardable {

    private WRPTServiceContext context = WRPTServiceContext.getInstance();

    /**
     * Set only by grantToken and revokeToken; grantTokenToOther refuses to pass the token on while
     * this is false.
     */
    private boolean hasToken = false;

    private UserInfo user;
    /**
     * Holds the channel and terminal IDs, the owner, the timeout and the last-access time; each
     * accepted call updates it, and isExpired locks on it.
     */
    private ChannelInfoImpl chInfo;

    private Coordinator G;
    private StructuredEngine E;
    /**
     * Null until setCCRT is called; closeChannel and getChannelRelations dereference it.
     */
    private RelationTable CCRT;

    /**
     * The timeout comes from the service's heartbeat period, and the owner from the user's ID, so
     * user must not be null.
     */
    public ReportChannelImpl(Coordinator G, StructuredEngine E, UserInfo user,
            ID channel_id, ID tid) {
        this.G = G;
        this.E = E;
        this.user = user;
        chInfo = new ChannelInfoImpl(channel_id, tid);
        chInfo.setOwner(user.getUserID());
        chInfo.setTimeOut(WRPTServiceContext.getInstance()
                .getReportHeartbeatPeriod());
    }

    public ID getID() {
        return chInfo.getChannelID();
    }

    public ID getTerminalID() {
        return chInfo.getTerminalID();
    }

    public ChannelInfo getChannelInfo() {
        return chInfo;
    }

    public UserInfo getUserInfo() {
        return user;
    }

    public boolean hasToken() {
        return hasToken;
    }

    /**
     * The other channel is looked up through the channel manager, and the result is whatever the
     * coordinator's grantToken returns for the shared engine.
     */
    public boolean grantTokenToOther(ID tid, ID other_id) throws WRException {
        if (_checkTid0(tid) == false)
            return false;
        if (hasToken == false)
            return false; // 本身就没有权限 Token，再调用这个方法也无用
        ChannelManager CM = context.getChannelManager();
        ReportChannelImpl channel = CM.getChannel(other_id);
        return G.grantToken(E, channel);
    }

    public boolean closeReportChannel(ID tid) throws WRException {
        if (_checkTid0(tid) == false)
            return false;
        closeChannel();
        return true;
    }

    /**
     * Does no terminal check of its own; closeReportChannel does that check before calling here.
     */
    public void closeChannel() {
        long start = System.currentTimeMillis();

        ID channel_id = getID();
        // Unbinding must come first so that E.count() counts only the channels still bound. With
        // two channels on one engine, closing one leaves a count of 1 and the engine stays open.
        G.unbindChannelWithEngine(E, this);
        if (E.count() == 0) {
            // 既然这个引擎没有任何通道与之绑定，那么就应该销毁这个引擎
            E.closeEngine();
            G.delEERelation(E.getID());
            context.getEngineManager().closeEngine(E.getID());
        }
        // The engine relation was removed above, so this count already excludes an engine that was
        // just closed.
        if (G.getECRelationCount() == 0) {
            // 既然这个协调器没有任何引擎与之绑定，那么就应该销毁这个协调器
            G.closeCoordinator();
            context.getCoordinatorManager().closeCoordinator(G.getID());
        }
        CCRT.delRelation(channel_id);
        context.getChannelManager().closeChannel(channel_id);

        System.gc();

        /* 日志记录 */
        if (Logger.I) {
            // Frame 2 is taken as the code that called closeChannel; it is used only for the log
            // line.
            StackTraceElement caller = Tools.getCaller(2);
            long cost = System.currentTimeMillis() - start;
            StringBuilder buf = new StringBuilder();
            buf.append("A-*-closeChannel");
            buf.append(" channel=").append(channel_id);
            buf.append(" cost=").append(cost);
            buf.append(" caller=").append(caller.getClassName()).append(".").append(caller.getMethodName());
            buf.append(context.toString());
            Logger.logI(buf.toString());
        }
    }

    /**
     * _checkTid returns null when the terminal matches, so the action runs; a mismatch comes back
     * as an error result instead of an exception.
     */
    public ActionResult doAction(ID tid, ActionParameter param) {
        ActionResult res = _checkTid(tid);
        if (res != null)
            return res;

        res = G.doAction(this, E, param);
        return res;
    }

    /*
     * 终端调用这个方法，表示它是活动着的，以此保持与报表通道的连接。
     */
    public ActionResult refresh(ID tid) {
        // Repeats the check in _checkTid0 with the same error code, but returns the error inside a
        // result rather than throwing it.
        if (tid.equals(chInfo.getTerminalID()) == false) {
            StackTraceElement caller = Tools.getCaller(2);
            StringBuilder buf = new StringBuilder();
            buf.append(caller.getClassName()).append(".")
                    .append(caller.getMethodName()).append("(")
                    .append("tid=").append(tid).append(",")
                    .append("channel=").append(getID()).append(")");

            return new ActionResultImpl(new WRException(
                    524291, buf.toString()));
        }
        // Refreshing the last-access time is what keeps isExpired false for a terminal that is
        // still active.
        chInfo.update();

        ActionResultImpl res = new ActionResultImpl();
        // Passes the engine's memory version back so the terminal can tell whether the engine
        // state has changed.
        res.setMemoryVersion(E.getMemoryVersion());
        return res;
    }

    public ReportInfoImpl getReportInfo(ID tid, Properties info)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.getReportInfo();
    }

    protected ReportInfoImpl _getReportInfoImpl() {
        return E.getWebReport().getReportInfo();
    }

    public String getResourceRealPath(ID tid, String resName, int type)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        // A name containing "://" or a separator after its first character is returned at once,
        // skipping both the type switch and the existence check. For example, "a/b.xml" on a
        // system that uses "/" has the separator at index 1 and is returned unchanged, while
        // "/abs.xml" (index 0) goes through the switch.
        if (resName.indexOf("://") > 0 || resName.indexOf(File.separator) > 0) {
            return resName;
        }

        String ret = null;

        switch (type) {
        // Type 1 resolves the name against the catalog resources of the current report for this
        // user; the error is logged before it is rethrown.
        case 1:
            ReportInfoImpl info = E.getWebReport().getReportInfo();
            try {
                ret = ResourceKit.getCatalogRelatedResource(
                        info.getCatalogResourceDef(), user.getUserID(), resName);
            } catch (WRException e) {
                Logger.logE(e);
                throw e;
            }
            break;
        case 2:
            // Types 2 and 8 go through the path check in _getTemporaryFilePath, so a name that
            // resolves outside the temporary directory is rejected.
            ret = _getTemporaryFilePath(G.getTemporaryPath(), resName);
            break;
        case 4:
            ret = resName;
            break;
        case 8:
            ret = _getTemporaryFilePath(G.getTemporaryPath(), resName);
            File f = new File(ret);
            // The file is fetched from the ad hoc resource manager only when it is not already in
            // the temporary directory; otherwise the existing copy is reused.
            if (!f.exists()) {
                AdhocResourceManager AM = UserDataToolkit
                        .getAdhocResourceManager(context.getJRRptServer());
                InputStream ins = null;
                FileOutputStream ous = null;
                // done becomes true only after the whole stream has been copied; if it is still
                // false, the partial file is deleted so a later call cannot mistake it for a
                // complete copy.
                boolean done = false;
                try {
                    ins = AM.readFile(user.getUserID(), "", resName);
                    ous = new FileOutputStream(f);

                    byte[] buf = new byte[2048];
                    int len = 0;
                    // The copy runs in 2048-byte chunks until read returns -1.
                    while ((len = ins.read(buf, 0, buf.length)) != -1) {
                        ous.write(buf, 0, len);
                    }
                    done = true;
                } catch (IOException e) {
                    // I/O failures map to code 65537; any other failure, such as the resource
                    // manager failing, maps to 262155.
                    throw new WRException(65537, e);
                } catch (Exception e) {
                    throw new WRException(262155, e);
                } finally {
                    // ins or ous may still be null if an earlier step threw; any exception from
                    // closing is swallowed so the delete below still runs.
                    try {
                        ins.close();
                    } catch (Exception e) {
                    }
                    try {
                        ous.close();
                    } catch (Exception e) {
                    }
                    if (!done)
                        f.delete();
                }
            }
            break;
        default:
            ret = resName;
        }

        // 检查一下资源的路径问题
        File f = new File(ret);
        if (!f.exists()) {
            throw new WRException(65538,
                    "Can not found file: " + ret);
        }

        return ret;
    }

    public Collection<ReportParameter> getParameters(ID tid, String paramForm)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.getParameters(paramForm);
    }

    public Collection<ReportParameter> setParameter(ID tid, String paramForm,
            String paramName, String[] paramValues) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.setParameter(paramForm, paramName, paramValues);
    }

    public Collection<Relation> getChannelRelations(ID tid) throws WRException {
        if (_checkTid0(tid) == false)
            return null;
        return CCRT.getAllRelations();
    }

    public void grantToken() {
        hasToken = true;
    }

    public void revokeToken() {
        hasToken = false;
    }

    public StructuredEngine getEngine() {
        return E;
    }

    public Coordinator getCoordinator() {
        return G;
    }

    public void setCCRT(RelationTable CCRT) {
        this.CCRT = CCRT;
    }

    public RelationTable getCCRT() {
        return CCRT;
    }

    /*
     * implements interface -- Overdue
     */
    public boolean isExpired() {
        // Locks on chInfo so the timeout and the last-access time are read together.
        synchronized(chInfo) {
        long timeout = chInfo.getTimeOut();
        // A timeout of zero or less turns expiry off.
        if (timeout <= 0)
            return false;

        long current = System.currentTimeMillis();
        long lapsed = current - chInfo.getLastAccessTime();
        // The channel expires after three missed heartbeat periods. With a timeout of 30000 ms and
        // the last access 95000 ms ago, 95000 > 90000, so it has expired.
        return lapsed > (timeout * 3);
        }
    }

    /*
     * implements interface -- Discardable
     */
    public void destroy() {
        // Drops every reference; any later call that reaches chInfo or E then fails with a
        // NullPointerException.
        G = null;
        E = null;
        CCRT = null;
        user = null;
        chInfo = null;
    }

    /**
     * 取指定名称的组件。
     * 
     * @param compName
     *            组件名称
     * 
     * @return 返回该组件
     */
    public WebRptObject getComponent(ID tid, String subReport, String compName)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.getComponent(subReport, compName);
    }

    /**
     * 取指定名称的组件的所有合适的属性。
     * 
     * @param compName
     *            组件名称
     * @param props
     *            返回的属性集合指定名称
     * 
     * @return 返回满足条件的属性的集合
     */
    public Collection<Property> getComponentProperties(ID tid,
            String subReport, String compName, Property... props)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.getComponentProperties(subReport, compName, props);
    }
    
    public ChartDataModel getChartData(ID tid, String subReport,
            String compName, AdapterInfo info) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.getChartData(subReport, compName, info);
    }

    public CrosstabDataModel getCrosstabData(ID tid, String subReport,
            String compName, AdapterInfo info) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.getCrosstabData(subReport, compName, info);
    }

    public TableDataModel getTableData(ID tid, String subReport,
            String compName, AdapterInfo info) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        return E.getTableData(subReport, compName, info);
    }

    public JNode getReportResource(ID tid, String subReport, int dcType)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        // Resolves against the report set's current report and the catalog of the engine's
        // WebReport.
        WebReport wrpt = E.getWebReport();
        JetUUniverse catalog = wrpt.getCatalog();
        JetRptReportSet rptset = wrpt.getJetRptSet();
        JetRptReport report = rptset.getCurReport();
        return DataKit.getReportResource(catalog, report, dcType, user);
    }

    public JNode getComponentUsedResource(ID tid, String subReport,
            String compName) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        WebReport wrpt = E.getWebReport();
        JetUUniverse catalog = wrpt.getCatalog();
        RptSetDirectInfo info = wrpt.getRptSetDirectInfo();
        String sheetName = wrpt.getCurrentReportSheet();
        // Uses the current report sheet of the WebReport to locate the component.
        return DataKit.getComponentUsedResource(catalog, info, null, sheetName,
                compName, user);
    }

    public DContainerInfo getDataContainerInfo(ID tid, String subReport,
            String compName) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        WebReport wrpt = E.getWebReport();
        String rptsetName = wrpt.getReportInfo().getReportName();
        String sheetName = wrpt.getCurrentReportSheet();
        // The engine must be a StudioEngine or this cast throws; the component expressions of the
        // current sheet are passed to DataKit as its environment.
        Map<String,Map> env = ((StudioEngine) E).getComponentExpressions(sheetName);
        return DataKit.getDataContainerInfo(wrpt.getCatalog(), wrpt
                .getRptSetDirectInfo(), rptsetName, sheetName, compName, user, env);
    }

    public Collection<DContainerInfo> getDContainerInfos(ID tid, String subReport)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        WebReport wrpt = E.getWebReport();
        String rptsetName = wrpt.getReportInfo().getReportName();
        String sheetName = wrpt.getCurrentReportSheet();
        // Same cast and expression lookup as getDataContainerInfo, but covering every data
        // container on the sheet.
        Map<String,Map> env = ((StudioEngine) E).getComponentExpressions(sheetName);
        return DataKit.getDataContainerInfos(wrpt.getCatalog(), wrpt
                .getRptSetDirectInfo(), rptsetName, sheetName, user, env);
    }

    public Collection<SecurityDef> getSecurityPolicies(ID tid, String ds)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        JetUUniverse catalog = E.getWebReport().getCatalog();
        return DataKit.getSecurityPolicies(catalog, ds);
    }

    public LinkDef getLinkDef(ID tid, String compName, int... axis)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        WebReport wrpt = E.getWebReport();        
        JetRptReport report = wrpt.getJetRptSet().getCurReport();
        // The component is found by name in the current report; a name that matches no object
        // passes null on to TemplateKit.
        JetRptObject compObj = (JetRptObject) report.nameToObject(compName);
        return TemplateKit.getLinkDef(wrpt.getReportInfo(), compObj, null, axis);
    }

    public LinkAnchorDef getLinkAnchorDef(ID tid, String compName) {
        if (_checkTid0(tid) == false)
            return null;

        WebReport wrpt = E.getWebReport();
        JetRptReport report = wrpt.getJetRptSet().getCurReport();
        // The named object must be a field. An anchor definition is returned only when the nearest
        // parent of one of the TemplateKit.DCs kinds is a crosstab; otherwise the result is null.
        JetRptField field = (JetRptField) report.nameToObject(compName);
        JetRptObject o = TemplateKit.getMatchedParentComponent(field,
                TemplateKit.DCs);
        if (!(o instanceof JetRptCTCrossTab)) {
        	return null;
        }
        return TemplateKit.getCrosstabLinkAnchorDef(field);
    }

    public DetailDef getDetailDef(ID tid, String compName, DetailDef def)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        WebReport wrpt = E.getWebReport();
        JetRptReport report = wrpt.getJetRptSet().getCurReport();
        JetRptObject compObj = (JetRptObject) report.nameToObject(compName);
        return TemplateKit.getDetailDef(wrpt.getReportInfo(), compObj, def);
    }

    public ValuesDataModel getColumnValues(ID tid, String subReport,
            String compName, AdapterInfo info) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        Properties props = info.getProperties();
        // The "type" property selects the branch: when it is missing the result is null, and when
        // it is not an integer the call fails with code 1.
        String type = props.getProperty("type");
        if (type == null) {
            return null;
        }
        
        int intType = -1;
        try {
            intType = Integer.parseInt(type);
        } catch (NumberFormatException ne) {
            throw new WRException(1, "Incorrect column value type [" + type +"].");
        }
        
        // Values of the ORIGNIAL type are read directly from the named data source and query
        // through the engine's data service, which requires E to be an AbstractEngine; every other
        // type is left to the engine.
        if (intType == ColumnValuesDef.ORIGNIAL.intType()) {
        	String dsName = props.getProperty("datasource");
        	String queryName = props.getProperty("query");
        	return DataKit.getColumnValues((AbstractEngine)E, ((AbstractEngine)E).getServiceContext().getDataService(), 
        			E.getWebReport(), dsName, queryName, info);
        }
        
        return E.getColumnValues(subReport, compName, info);
    }
    
    public List<String> getFilterCtrlValues(ID tid, String filterCtrlName) {
    	if (_checkTid0(tid) == false)
    		return null;
    	
    	return E.getFilterCtrlValues(filterCtrlName);
    }

    /*
     * METHODs Private for check input
     */
    private static String _getTemporaryFilePath(String base, String resName)
            throws WRException {
        // base and resName are joined with no separator, so base is expected to end with one. The
        // joined string, not its canonical form, is what gets returned.
        String path = base + resName;
        String basePath;
        String filePath;
        try {
            // Canonical forms resolve "..", so with base "/tmp/wr/" and resName "../x" the file
            // resolves to "/tmp/x", is not under the base, and is rejected with 65538.
            basePath = new File(base).getCanonicalPath();
            filePath = new File(path).getCanonicalPath();
        } catch (IOException e) {
            throw new WRException(65537, e);
        }
        // The trailing separator in the prefix stops "/tmp/wr2/x" from passing as lying inside a
        // base of "/tmp/wr".
        String prefix = basePath.endsWith(File.separator) ? basePath
                : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new WRException(65538, "Can not found file: " + path);
        }
        return path;
    }

    /**
     * Returns null whenever _checkTid0 returns normally; only a thrown WRException becomes an
     * error result.
     */
    private ActionResultImpl _checkTid(ID tid) {
        try {
            if (_checkTid0(tid) == false) {
                return null;
            } else
                return null;
        } catch (WRException we) {
            return new ActionResultImpl(we);
        }
    }

    private boolean _checkTid0(ID tid) throws WRException {
        boolean ret = true;

        // The error message names the calling method, the terminal ID given and this channel's ID,
        // which makes it possible to trace which request failed.
        if (tid.equals(chInfo.getTerminalID()) == false) {
            StackTraceElement caller = Tools.getCaller(2);
            StringBuilder buf = new StringBuilder();
            buf.append(caller.getClassName()).append(".")
                    .append(caller.getMethodName()).append("(")
                    .append("tid=").append(tid).append(",")
                    .append("channel=").append(getID()).append(")");

            throw new WRException(524291, buf.toString());
        }
        // On a match, this sets the last-access time that isExpired reads.
        chInfo.update();
        return ret;
    }

    /*
     * 获取系统字段值。系统字段值是指诸如:页号,企业名,用户名等。
     */
    public FieldDataResult getSystemFieldValue(ID tid, String inst)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        // The user name comes from the engine, so E must be an AbstractEngine.
        return DataKit.getSystemFieldValue(inst, E.getWebReport(),
                ((AbstractEngine) E).getUserName());
    }

    /*
     * 获取报表参数字段值。
     */
    public FieldDataResult getParamFieldValue(ID tid, String inst)
            throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        // Parameter values are read from the engine's parameter buffer, which again requires an
        // AbstractEngine.
        return DataKit.getParamFieldValue(inst, E.getWebReport(),
                ((AbstractEngine) E).getParamBuf());
    }

    /**
     * 获取地图数据。
     */
    public GMapDataResult getGMapData(ID tid, String subReport,
            String compName, AdapterInfo info) throws WRException {
        if (_checkTid0(tid) == false)
            return null;

        GMapDataResult result = null;
        GMapDataModel data = E.getGMapDataModel(subReport, compName, info);
        GMapInfo mapInfo = data.getGMapInfo();
        
        String filename = mapInfo.getDicName();
        filename = filename.trim();
        int namelen = filename.length();
        
        // ".xml" is appended unless the trimmed name already ends with it in any case. "china"
        // becomes "china.xml", while "Map.XML" is kept as it is.
        if (namelen < 4 || !filename.substring(namelen - 4, namelen).equalsIgnoreCase(".xml")) {
			filename += ".xml";
		}
        
        // A name with no separator is treated as a file in Env.gisinfoPath; a name that contains
        // one is used as a path as it stands.
        if (filename.indexOf(File.separatorChar) < 0) {
			filename = Env.gisinfoPath + filename;
		}
        
        // The geo proxy is looked up by the full file name, and its geographic data is merged with
        // the engine's map data.
        GeoProxy gProxy = context.getGeoProxyManager().get(filename);
        result = DataKit.mergeGMapData(data, gProxy, null);

        return result;
    }
}
