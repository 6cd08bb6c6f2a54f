/*
 * Saves a dashboard gadget's report set as a component resource. saveAs finds the gadget's virtual
 * file from IDs in the attached JSON, takes the engine stored on it, converts its report set to an
 * LCObject and writes that to a uniquely named .lc file in the temp directory. If the target node
 * exists, its properties are rewritten to link the report's catalog and the temp file is copied
 * over the node's real path. Otherwise a new resource is added that deploys from the temp file.
 * The temp file is deleted in a finally block, and server and IO failures are rethrown as
 * WRException with a numeric code.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;
import com.mirevo.web.vfs.VFileSystem;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import jet.controls.JetObject;
import jet.jetc.ReportLoader;
import jet.jetc.WriteFailureException;
import jet.lc.LCObject;
import jet.reportset.JetRptReportSet;
import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.schedule.jrtasks.JRTUtil;

public class CompPreserver implements Preserver {

	public ResourceDef saveAs(SaveAsDef saveDef, UserInfo ui, Object obj) throws WRException {
		//1. convert the gadget's report set to a component
		JSONObject attachedObj = saveDef.getAttachedObject();
		// These three IDs are combined by getGadgetFile into the gadget's path in the process area
		// of the VFS.
		String pid = attachedObj.optString("j$vm_pid");
		String dsbid = attachedObj.optString("jrd_dsbid");
		String lcid = attachedObj.optString("jrd_lcid");
		String userid = ui.getUserID();
		VFile gadgetFile = getGadgetFile(pid, dsbid, lcid);
		// The engine is expected under the "lce" attribute; the cast throws ClassCastException if
		// another type is stored there.
		LCEngineImpl engine = (LCEngineImpl) gadgetFile.getAttribute("lce");
		WebReport wrpt = engine.getWebReport();
		// This catalog's path is written as the linked catalog in both the existing-node and
		// new-node branches below.
		ResourceDef catDef = wrpt.getReportInfo().getCatalogResourceDef();
		JetRptReportSet rptset = wrpt.getJetRptSet();
		LCObject lc = TemplateKit.convertRptSetToLC(rptset, null, null);
		
		//save the component to a temp file
		ServiceContext ctx = ServiceContext.getInstance();
		File tempDir = ctx.getTempDir();
		// A unique ID names the temp file, so saves that share the temp directory do not overwrite
		// each other; the same name is passed to ReportLoader as the component name.
		String compName = Tools.getUniqueID().toString();
		File lcTempFile = new File(tempDir, compName + ".lc");
		try {
			ReportLoader.save((JetObject) lc, compName, lcTempFile.getAbsolutePath());
		} catch (WriteFailureException e) {
			throw new WRException(327692, e);
		}
		
		// From here on the finally block deletes the temp file, whether the save returns normally
		// or throws.
		try {
		//2. attach the component to the existing node or add it as a new resource
		ExResourceManager resManager = ResourceKit.getResourceManager();
		String desNode = saveDef.getFullName();
		// desPath is the parent folder of desNode and is used only when adding a new resource; the
		// new node's name comes from saveDef.getName().
		String desPath = FileUtil.getFilePath(desNode);
		boolean isNodeExisted = resManager.isNodeExist(desNode, userid);
		Properties attribs = new Properties();
		if (isNodeExisted) {
			String dirRealPath = null;
			try {
				PathInfo desPathInfo = resManager.getPathInfo(userid, desNode);				
				// dirRealPath is the copy target for the component and, on a cluster, the path
				// whose history file is updated.
				dirRealPath = desPathInfo.getRealPath();
				attribs.setProperty("jrs.linked.catalog", catDef.getPath());
				attribs.setProperty("jrs.enable.linked.catalog", "true");
				attribs.setProperty("jrs.is.use.inherited", "false");
				attribs.setProperty("jrs.enable_nls", String.valueOf(desPathInfo.isEnableNLS()));
				// The profile is set only when present, because Properties.setProperty throws
				// NullPointerException on a null value.
				if (desPathInfo.getProfileName()!=null)
					attribs.setProperty("jrs.profile", desPathInfo.getProfileName());
				
				// Archive settings are copied only when the node has an archive policy enabled.
				if (desPathInfo.isEnableArchivePolicy()) {
					attribs.setProperty("jrs.enable_archive_policy", String.valueOf(desPathInfo.isEnableArchivePolicy()));
					attribs.setProperty("jrs.archive_new_version", String.valueOf(desPathInfo.isArchiveNewVersion()));
					attribs.setProperty("jrs.maxversion", String.valueOf(desPathInfo.getMaxVersionAmount()));
				}
				
				resManager.setNodeProperties(userid, desNode, attribs, null);								
			} catch (RptServerException e) {
				throw new WRException(262154, e);
			} catch (NoPrivilegeException e) {
				throw new WRException(262150, e);
			} catch (NodeExistsException e) {
				throw new WRException(262162, e);
			} catch (UnknownResource e) {
				throw new WRException(262151, e);
			}
			
			try {
				//overlay the existed files
				FileUtil.copyFile(lcTempFile.getAbsolutePath(), dirRealPath);
			} catch (IOException e) {
				throw new WRException(65537, e);
			}
			
			// The history file is updated only on a cluster, after the node's file has been
			// overwritten.
			if (ctx.getJRRptServer().isClusterEnable()) {
				try {
					JRTUtil.updateHistFile(dirRealPath);
				} catch (IOException e) {
					throw new WRException(65538, e);
				}
			}
		} else {
			// A new node is built from the temp file through jrs.deploy_from_file, so the file
			// must still exist when addResource runs; it is deleted only afterwards.
			attribs.setProperty("jrs.node_type", String.valueOf(4));
			attribs.setProperty("jrs.node_name", saveDef.getName());					
			attribs.setProperty("jrs.deploy_from_file", lcTempFile.getAbsolutePath());
			attribs.setProperty("jrs.linked.catalog", catDef.getPath());
			attribs.setProperty("jrs.enable.linked.catalog", "true");
			attribs.setProperty("jrs.is.use.inherited", "false");
			
			try {
				resManager.addResource(userid, desPath, attribs, null);
			} catch (NoPrivilegeException e) {
				throw new WRException(262150, e);				
			} catch (NodeExistsException e) {
				throw new WRException(262162, e);				
			} catch (UnknownResource e) {
				throw new WRException(262151, e);				
			}	
		}
		
		} finally {
			// The temp file is removed whether or not the save succeeded.
			if (lcTempFile.exists())
				lcTempFile.delete();
		}
		
		// The returned ResourceDef comes from the no-argument constructor; this method sets none
		// of its fields.
		ResourceDef resDef = new ResourceDef();
		
		return resDef;
	}
	
	/**
	 * For pid "p1", dsbid "d1" and lcid "g1" the lookup path is "p1/dashboard/d1/gadget/g1".
	 */
	private VFile getGadgetFile(String pid, String dsbid, String lcid) {
		
		VFileSystem vfs = ServiceContext.getInstance().getVFS();
		//get component data file
		VFile gadgetFile = vfs.getProc().getFile(pid + "/dashboard/" + dsbid +
		        "/gadget/" + lcid);
		
		return gadgetFile;
	}
	
}
