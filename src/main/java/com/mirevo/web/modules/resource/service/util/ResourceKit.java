package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.beans.SheetInfoImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.webreport.service.WRPTServiceContext;
import com.mirevo.web.service.ServiceContext;

import java.io.File;
import java.io.IOException;
import java.security.acl.Permission;
import java.util.List;
import java.util.Map;

import jet.rptservice.api.RptSetDirectInfo;
import jet.server.intf.jrs.ExResourceManager;
import jet.universe.JetUUniverse;

/**
 * The web modules' way to the resources of the report server: reports, catalogs, dashboards and
 * their files.
 */
public final class ResourceKit {

	private ResourceKit() {
	}

	public static ExResourceManager getResourceManager() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The temporary folder of a dashboard of a process: the dashboard services' temporary folder,
	 * then the process id and the dashboard id.
	 */
	public static String getDTempPath(String pid, String dsbId) {
		ServiceContext ctx = ServiceContext.getInstance();
		if (ctx == null) {
			throw new IllegalStateException("no service context");
		}
		return new File(new File(ctx.getTempDir(), pid), dsbId).getPath();
	}

	public static CatalogKey registerCatalog(CatalogKey rkey, JetUUniverse catalog) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void unregisterCatalog(CatalogKey rkey, CatalogKey regID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static SheetInfoImpl createSheetInfo(JetUUniverse catalog, RptSetDirectInfo rptinfo, String rptsetName,
			String sheetName, UserInfo user, Map<String, Map> env) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void copyResource2DashboardFolder(String user, String src, String target) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void copyResource2CatalogFolder(WRPTServiceContext context, ResourceDef catDef, String user,
			String resName) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The real path of a resource that belongs to the catalog (an image, a style).
	 */
	public static String getCatalogRelatedResource(ResourceDef catDef, String userId, String resName)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ReportInfo createReportInfo(UserInfo user, ResourceDef rptDef, ResourceDef catDef)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The web report of the report info, which holds the loaded catalog and report set as the
	 * attached objects "catWrap" and "rptWrap".
	 */
	public static WebReport createWebReport(ReportInfoImpl rptInfo) throws WRException {
		return new WebReport(rptInfo);
	}

	/**
	 * Copies the template of detail tables into the folder.
	 */
	public static void copyDetailTableTemplate(File folder) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static List<ReportStyle> getSupportedReportStyles() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ResourceDef createResourceDef(UserInfo user, String path) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static boolean checkPermission(UserInfo user, ResourceDef res, Permission permission) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ResourceDef saveAs(SaveAsDef def, UserInfo user, Object what) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The name in the user's own folder that a new resource of the name and extension gets.
	 */
	public static String getMyReportName(String userId, String name, String ext) throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ReportsWrapper getJetRptReportSet(UserInfo user, ResourceDef rptDef, JetUUniverse catalog)
			throws WRException {
		throw new UnsupportedOperationException("not written yet");
	}
}
