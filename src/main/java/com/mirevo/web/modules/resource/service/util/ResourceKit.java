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
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.webreport.service.WRPTServiceContext;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.dataengine.api.DSException;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.util.ReportTools;
import jet.server.api.VersionRecord;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.api.http.HttpUtil;
import jet.server.intf.jrs.ExResourceManager;
import jet.universe.JetUUniverse;

/**
 * The web modules' way to the resources of the report server: reports, catalogs, dashboards and
 * their files.
 */
public final class ResourceKit {

	private ResourceKit() {
	}

	/**
	 * The resource manager of the running report server.
	 */
	public static ExResourceManager getResourceManager() {
		return (ExResourceManager) HttpUtil.getHttpRptServer().getResourceManager();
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

	/**
	 * Registers the catalog with the server's data service; gives the key it is registered under.
	 */
	public static CatalogKey registerCatalog(CatalogKey rkey, JetUUniverse catalog) {
		return ServiceContext.getInstance().getDataService().registCatalog(rkey, catalog);
	}

	public static void unregisterCatalog(CatalogKey rkey, CatalogKey regID) {
		try {
			ServiceContext.getInstance().getDataService().unregistCatalog(regID);
		} catch (DSException e) {
			throw new WRException(458753, e);
		}
	}

	/**
	 * The sheet of the report set: its name and description; the set's current report is active,
	 * the others opened.
	 */
	public static SheetInfoImpl createSheetInfo(JetUUniverse catalog, RptSetDirectInfo rptinfo, String rptsetName,
			String sheetName, UserInfo user, Map<String, Map> env) throws WRException {
		JetRptReport rpt = rptinfo.getReportSet().getReport(sheetName);
		SheetInfoImpl sheet = new SheetInfoImpl(sheetName);
		sheet.setDescription(rpt.getDescription());
		if (sheetName.equals(rptinfo.getCurrentReportName())) {
			sheet.setActive();
		} else {
			sheet.setOpened();
		}
		return sheet;
	}

	/**
	 * Copies into a dashboard's folder: the file src to the file target, both absolute paths of
	 * the file (ChangePropertiesAction.copyImage); else the resource of the server at the path src
	 * (its last version, which the user may read) into the folder target under its own name. Error
	 * 262150 without the right, 262151 for no such resource, 262155 when the copy fails.
	 */
	public static void copyResource2DashboardFolder(String user, String src, String target) throws WRException {
		File from = new File(src);
		File to = new File(target);
		if (!to.getName().equals(from.getName())) {
			to = new File(to, from.getName());
			try {
				from = new File(getResourceManager().getVersion(user, src, -1).getRealPath());
			} catch (NoPrivilegeException e) {
				throw new WRException(262150, e);
			} catch (UnknownResource e) {
				throw new WRException(262151, e);
			}
		}
		try {
			Files.createDirectories(to.getParentFile().toPath());
			Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new WRException(262155, e);
		}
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

	/**
	 * The info of the user's report (a report set) of the catalog, both loaded from the server (or
	 * their real paths), with a sheet a report; the loaded catalog and report set are attached as
	 * "catWrap" and "rptWrap". Error 262152 when the catalog does not load.
	 */
	public static ReportInfo createReportInfo(UserInfo user, ResourceDef rptDef, ResourceDef catDef)
			throws WRException {
		String catPath = getRealPath(user, catDef, true);
		JetUUniverse catalog;
		try {
			catalog = ReportTools.loadUniverse(catPath);
		} catch (Exception e) {
			throw new WRException(262152, e);
		}
		catDef.setRealPath(catPath);
		catDef.setLastModify(new File(catPath).lastModified());
		ReportsWrapper rptWrap = getJetRptReportSet(user, rptDef, catalog);

		ReportInfoImpl info = new ReportInfoImpl(Tools.getUniqueID());
		info.setOwner(user);
		info.setReportName(rptDef.getPath());
		info.setReportVersion(rptDef.getVersion());
		info.setRealPathReports(rptDef.isRealPath());
		info.setCatalogName(catDef.getPath());
		info.setCatalogVersion(catDef.getVersion());
		info.setRealPathCatalog(catDef.isRealPath());
		info.setReportsResourceDef(rptDef);
		info.setCatalogResourceDef(catDef);
		info.setDisplayName(FileUtil.getFileNameWithoutSuffix(rptDef.getPath()));
		info.setDescription(rptWrap.rptset.getDescription());
		for (String sheet : rptWrap.rptinfo1.getReportNames()) {
			info.addSheetInfo(createSheetInfo(catalog, rptWrap.rptinfo1, rptDef.getPath(), sheet, user, null));
		}
		info.setCurrentSheetName(rptWrap.rptinfo1.getCurrentReportName());
		info.putAttachedObject("catWrap", new CatalogWrapper(new CatalogKeyImpl(catDef), catalog));
		info.putAttachedObject("rptWrap", rptWrap);
		return info;
	}

	/**
	 * The real path of the resource: its own when it is one, else that of its version on the
	 * server (the last for -1 or 0); error 262150 without the right, 262151 for no such resource.
	 */
	private static String getRealPath(UserInfo user, ResourceDef def, boolean catalog) throws WRException {
		if (def.isRealPath()) {
			return def.getPath();
		}
		int version = def.getVersion() == 0 ? -1 : def.getVersion();
		try {
			return (catalog ? getResourceManager().getCatalogVersion(user.getUserID(), def.getPath(), version)
					: getResourceManager().getReportVersion(user.getUserID(), def.getPath(), version)).getRealPath();
		} catch (NoPrivilegeException e) {
			throw new WRException(262150, e);
		} catch (UnknownResource e) {
			throw new WRException(262151, e);
		}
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

	/**
	 * The resource of the server's node at the path (its last version); error 262151 when the user
	 * has no such node.
	 */
	public static ResourceDef createResourceDef(UserInfo user, String path) throws WRException {
		if (!getResourceManager().isNodeExist(path, user.getUserID())) {
			throw new WRException(262151, path);
		}
		return new ResourceDef(path, -1, false);
	}

	/**
	 * Whether the user has the permission on the resource's node.
	 */
	public static boolean checkPermission(UserInfo user, ResourceDef res, Permission permission) throws WRException {
		try {
			return getResourceManager().checkPermission(user.getUserID(), res.getPath(), permission);
		} catch (NoSuchUserException e) {
			throw new WRException(262145, e);
		} catch (UnknownResource e) {
			throw new WRException(262151, e);
		}
	}

	/**
	 * Saves a dashboard (its JSON form, in a file of the definition's name, beside the files of its
	 * folder that the definition's attached "j$vm_pid" and "jrd_dsbid" name) as a report of the
	 * definition's target folder; gives the saved resource.
	 */
	public static ResourceDef saveAs(SaveAsDef def, UserInfo user, Object what) throws WRException {
		if (!(what instanceof Dashboard)) {
			throw new UnsupportedOperationException("not written yet");
		}
		File file = new File(new File(ServiceContext.getInstance().getTempDir(), Tools.getUniqueID().toString()), def.getName());
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), what.toString().getBytes("UTF-8"));
			// the files of the dashboard's folder (its images) go beside it, and are published with it
			com.mirevo.web.util.json.JSONObject attached = def.getAttachedObject();
			File[] files = attached == null || !attached.has("jrd_dsbid") ? null : new File(getDTempPath(
					attached.getString("j$vm_pid"), attached.getString("jrd_dsbid"))).listFiles(new com.mirevo.web.modules.dashboard.DshResFileFilter());
			for (int i = 0; files != null && i < files.length; i++) {
				Files.copy(files[i].toPath(), new File(file.getParentFile(), files[i].getName()).toPath());
			}
		} catch (IOException e) {
			throw new WRException(65537, e);
		}
		Hashtable<String, String> props = new Hashtable<String, String>();
		props.put("jrs.node_type", String.valueOf(0));
		props.put("jrs.node_name", def.getName());
		props.put("jrs.report", file.getAbsolutePath());
		if (def.getDescription() != null) {
			props.put("jrs.node_desc", def.getDescription());
		}
		try {
			VersionRecord v = getResourceManager().addResource(user.getUserID(), def.getTargetFolder(), props);
			return new ResourceDef(def.getFullName(), v.getVersionNumber(), false);
		} catch (NoPrivilegeException e) {
			throw new WRException(262150, e);
		} catch (NodeExistsException e) {
			throw new WRException(262162, e);
		} catch (UnknownResource e) {
			throw new WRException(262151, e);
		}
	}

	/**
	 * The name in the user's own folder that a new resource of the name and extension gets.
	 */
	public static String getMyReportName(String userId, String name, String ext) throws WRException {
		return "/USERFOLDERPATH/" + userId + "/" + name + "." + ext;
	}

	/**
	 * The user's report set of the resource, loaded on the catalog, with its direct information;
	 * error 262153 when it does not load.
	 */
	public static ReportsWrapper getJetRptReportSet(UserInfo user, ResourceDef rptDef, JetUUniverse catalog)
			throws WRException {
		String path = getRealPath(user, rptDef, false);
		JetRptReportSet rptset;
		try {
			rptset = ReportTools.loadReportSet(path, null, false, catalog);
		} catch (Exception e) {
			throw new WRException(262153, e);
		}
		// the data sets read their resources from the catalog, as the engine's load binds them (JRSetEngine.loadReportSet)
		for (jet.reportset.DataSet set : rptset.getAllDataSet())
			set.setCurrentUniverse(catalog);
		rptset.createNamingSystem();
		rptDef.setRealPath(path);
		return new ReportsWrapper(Tools.getUniqueID(), rptset, TemplateKit.getRptSetDirectInfo(rptset));
	}
}
