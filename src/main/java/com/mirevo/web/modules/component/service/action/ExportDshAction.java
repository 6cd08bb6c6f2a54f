/*
 * Exports the selected gadgets of one dashboard into a single output. _doAction parses the export
 * definition and takes a deep copy of each gadget's report set. It configures a JREngine for each
 * copy through getEngineBean and attaches an error-collecting listener to it. It then runs every
 * engine to get its Communicator and passes them all to exportResult, which writes the file in the
 * requested format. HTML and XML output goes into a zipTempFolder staging subfolder and is then
 * packed into a zip beside it. The finally block in _doAction exits every engine and releases the
 * copies, communicators and listener errors whether or not the export succeeded.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.modules.component.service.LCEngineImpl;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;

import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.bean.JREngine;
import jet.bean.XmlParameter;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.xml.ExportToXML;
import jet.formula.ParamDesc;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.util.DataTools;
import jet.server.api.admin.cfg.ConfigurationPrecisionMapping;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrserver.JRRptServer;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;

/**
 *    The action to export dashboard to file.
 *    <P>This is a component invocation which needs to pass various parameters to
 * implement. So try the best to ensure that the parameter is not null and
 * is in the right format, otherwise the behavior of this action is not
 * assured.
 *     The needed parameters:
 *       <table border=1>
 *         <tr><td><b>Name</b></td><td><b>Java type</b></td><td><b>Description</b></td></tr>
 *         <tr><td>jrd_objdef</td><td>String, JSONObject, ExportDef</td><td>The definition of the
 * parameter.</td></tr>
 *         <tr><td>jrd_dsbid</td><td>String</td><td>The id of the dashboard,
 * it must exist.</td></tr>
 *       </table>
 *
 *     The return result is an ActionResult with the ResultObject which is
 * a FileDef.
 */
public class ExportDshAction extends ReportAction {
	
	/**
	 * Name of the staging subfolder that makeZipFolder creates for HTML and XML output;
	 * exportResult and makeZipFile look for this name inside paths to find that folder, either to
	 * delete it or to zip it.
	 */
	public static final String ZIP_TMP_FOLDER = "zipTempFolder";
	
	@Override
	protected ActionResult _doAction(ActionParameter Aparam) {
		// The definition may arrive as a JSONObject, a JSON string or a ready ExportDef; a missing
		// one ends the action with an error result instead of an exception.
		Object DEF = Aparam.getParameter("jrd_objdef");
		if(DEF == null) {
			return new ActionResultImpl(new WRException(524293, 
				"jrd_objdefis null."));
		}
		
		ExportDef export = null;
		try {
			if(DEF instanceof JSONObject) {
				export = ExportDef.parse((JSONObject)DEF);
			} else if(DEF instanceof String) {
				export = ExportDef.parse((String)DEF);
			} else {
				export = (ExportDef)DEF;
			}
		} catch(JSONException e) {
			WRException we = new WRException(
				196610, e);
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
		
		String dashID = (String)Aparam.getParameter("jrd_dsbid");
		// Each lcList entry is an object carrying lcid and lcname; an absent list means zero
		// gadgets. The ID and name lists stay index-aligned, so the engine, communicator and
		// listener at position i all belong to gadget i.
		JSONArray lcArra = export.getLcList();
		int len = lcArra == null? 0 : lcArra.length();
		List<String> lcIDs = new ArrayList<String>(); // A list to store gadget ids
		List<String> lcNames = new ArrayList<String>(); 
		for(int i = 0; i < len; i++) {
			JSONObject lc = lcArra.optJSONObject(i);
			lcIDs.add(lc.optString("lcid"));
			lcNames.add(lc.optString("lcname"));
		}
		
		// These lists are filled as each resource is created, so the finally block releases
		// exactly what was made even when a later gadget fails.
		List<JetRptReportSet> jRptSets = new ArrayList<JetRptReportSet>();
		List<JREngine> jEs = new ArrayList<JREngine>();
		
		LCSetEngineImpl LSE = getLCSetEngine(dashID);
		ServiceContext context = LSE.getServiceContext();
		List<WEngineErrorListenerImpl> errorListeners = new ArrayList<WEngineErrorListenerImpl>();
		
		List<Communicator> jcs = new ArrayList<Communicator>(); // to store the communicator of JRE
		try {
		for(int i = 0; i < len; i++) {
			String lcID = lcIDs.get(i);
			LCEngineImpl LE = getLCEngine(dashID, lcID);
			WebReport wrpt = LE.getWebReport();
			JetRptReportSet rptSet = wrpt.getJetRptSet();
			JetUUniverse catalog = wrpt.getCatalog();
			IDynamicQueryInfoProvider dsProvider = LE.getDynamicQueryInfoProvider();
			
			// The engine works on a deep copy, leaving the gadget's own report set untouched; the
			// copy gets the original file name, a fresh naming system and the gadget's catalog
			// before afterNewTree is called on it.
			JetRptReportSet rptSetCopy = (JetRptReportSet)rptSet.deepDupWithName();
			rptSetCopy.setFullFileName(rptSet.getFullFileName());
			rptSetCopy.createNamingSystem();
			rptSetCopy.setUniverse(catalog);
			JetRptReportSet.afterNewTree(rptSetCopy);
			
			jRptSets.add(rptSetCopy);
			
			// Create engine reference
			JREngine jE = getEngineBean(rptSetCopy, wrpt.getCatalogRKey(), catalog, dsProvider, context, dashID, lcID, export);
			// One listener per engine; exportResult reads them after the export to decide whether
			// it failed.
			WEngineErrorListenerImpl errorListener = new WEngineErrorListenerImpl();
			jE.addEngineListener(errorListener);
			jEs.add(jE);
			
			errorListeners.add(errorListener);
		}

			// Every engine is configured in the first loop before any is run here; each run yields
			// the Communicator that the export engine consumes.
			for(int i = 0; i < len; i++) {
				String lcID = lcIDs.get(i);
				JREngine jE = jEs.get(i);
				Communicator jc = getCommunicator(jE, dashID, lcID, export);
				jcs.add(jc);
			}

			return exportResult(dashID, jcs, errorListeners, lcNames, export);
		} catch(WRException we) {
			return new ActionResultImpl(we);
		} catch(Exception e) {
			return new ActionResultImpl(new WRException(16711681, e));
		} finally {
			// Runs on success and failure alike, so every created engine is exited and every copy,
			// communicator and error list is cleared.
			for(JREngine jE : jEs) {
				jE.exit();
			}
			for(JetRptReportSet jRptSet : jRptSets) {
				jRptSet.clearMem();
			}
			for(Communicator jc : jcs) {
				jc.clearMem();
			}
			for(WEngineErrorListenerImpl error : errorListeners) {
				error.clearErrors();
			}
		}
	}

	/**
	 * Runs the report on the engine between two trace log lines, the second carrying the elapsed
	 * milliseconds, then returns the engine's Communicator; a failure to fetch it is wrapped in a
	 * WRException.
	 */
	private Communicator getCommunicator(JREngine jE, String dashID, String lcID, ExportDef export) 
		throws WRException {
		long _start = System.currentTimeMillis();
		StringBuilder msgBuf = new StringBuilder();
		String procID = proc.getName();
		Logger.logT(msgBuf.append("B-*-EngineBeanRunReport").append(" proc=")
			.append(procID).append(" dash=").append(dashID).append(" gadget=")
			.append(lcID).append(" engine=").append(jE));
		
		jE.runReport(false);
		
		// The buffer is emptied so the same StringBuilder can hold the after-run message.
		msgBuf.delete(0, msgBuf.length());
		Logger.logT(msgBuf.append("A-*-EngineBeanRunReport").append(" proc=")
			.append(procID).append(" dash=").append(dashID).append(" gadget=").append(lcID)
			.append(" engine=").append(jE).append(" cost=")
			.append(System.currentTimeMillis() - _start));
		
		Communicator commu = null;
		try {
			commu = jE.getCommunicator();
		} catch (Exception e) {
			throw new WRException(16711681, e);
		}
		return commu;
	}

	/**
	 * Builds a JREngine for one gadget's report copy. Each data set's source name is looked up in
	 * the gadget's dynamic query provider. When query info exists, its type chooses how the engine
	 * gets data: a result set with bind info, an external query runner, a live connection, JDBC
	 * connection details, a connection info provider, or a result set provider. Sources without
	 * query info, or with a type other than 1 to 6, are left unset.
	 */
	private JREngine getEngineBean(JetRptReportSet rptSet, CatalogKey catKey,
		JetUUniverse catalog, IDynamicQueryInfoProvider dsProvider,
		ServiceContext context, String dashID, String lcID, ExportDef export) throws WRException {
		LCEngineImpl LE = getLCEngine(dashID, lcID);
		JREngine jE = new JREngine(ReportEnv.getuid(), ReportEnv.gp(), "ENGINE_KEY_PLACEHOLDER");
		DataSet[] dsets = rptSet.getAllDataSet();
		for (DataSet dset : dsets) {
			String dataSourceName = dset.getDataSourceName();
			IDynamicQueryInfo queryInfo = dsProvider.getDynamicQueryInfo(dataSourceName);
			if(queryInfo != null) {
				switch (queryInfo.getQueryType()) {
				case 1:
					jE.setUserResultSet(dataSourceName, queryInfo.getResultSet(), queryInfo.getBindInfo());
					break;
				case 2:
					jE.setExternalQueryRunner(dataSourceName, queryInfo.getExternalQueryRunner());
					break;
				case 3:
					jE.setConnection(dataSourceName, queryInfo.getConnection());
					break;
				case 4:
					jE.setConnection(dataSourceName, queryInfo.getUrl(), queryInfo.getUserId(),
						queryInfo.getJdbcDriver(), queryInfo.isFetchSupportInfo());
					break;
				case 5:
					jE.setConnectionInfoProvider(queryInfo.getConnectionInfoProvider());
					break;
				case 6:
					ResultSetProvidor rstProvider = queryInfo.getResultSetProvider();
					String[][] bindStrings = rstProvider.getBindInfo();
					ResultSet rst = rstProvider.getResultSet();
					MappingNameBindInfo[] mnbis;
					try {
						// The provider's bind strings are turned into MappingNameBindInfo against
						// its result set; the two possible failures map to separate WRException
						// codes.
						mnbis = DataTools.getMappingNameBindInfos(bindStrings, rst);
					} catch (DSException e) {
						throw new WRException(458753, e);
					} catch(SQLException e) {
						throw new WRException(458754, e);
					}
					jE.setUserResultSet(dataSourceName, rst, mnbis);
					break;
				}
			}
		}
		
		long _start = System.currentTimeMillis();
		StringBuilder msgBuf = new StringBuilder();
		String procID = proc.getName();
		Logger.logT(msgBuf.append("B-*-NewEngineBean")
			.append(" proc=").append(procID).append(" dash=").append(dashID)
			.append(" gadget=").append(lcID));
		
		jE.setDataService(catKey, catalog, DS);
		jE.setReportSet(rptSet);
		jE.setReportName(rptSet.getFullFileName());
		jE.setUserName(E.getUserInfo().getUserID());
		
		msgBuf.delete(0, msgBuf.length());
		Logger.logT(msgBuf.append("A-*-NewEngineBean").append(" proc=")
			.append(procID).append(" dash=").append(dashID)
			.append(" gadget=").append(lcID).append(" engine=")
			.append(jE).append(" cost=").append(System.currentTimeMillis() - _start));
		
		// The precision flag comes from the server's per-format configuration, resolved by
		// isHighPrecision.
		RuntimeInfo rInfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
		int format = export.getFormat();
		rInfo.setHighPrecision(isHighPrecision(format, context));
		
		String style = export.getStyleGroup();
		// A non-blank style group other than NONE (in any case) gets "<CSS>" appended and is set
		// on the engine, so "Blue" becomes "Blue<CSS>". The runtime info receives the value in
		// every case, including a raw NONE, a blank or null.
		if (style != null && style.trim().length() > 0 && !"NONE".equalsIgnoreCase(style)) {
			style = style + "<CSS>";
			jE.setStyleGroup(style);
		}
		rInfo.setExportStyleGroup(style);
		
		jE.setRuntimeInfo(rInfo);
		jE.setDashboardEnv(LE);
		// The gadget's current parameter values, locale, encoding, time zone and NLS settings are
		// copied onto the engine.
		Vector<ParamDesc> paramDescs = getAllParamDescs(LE);
		jE.setParamDescs(paramDescs);
		jE.setLocale(LE.getLocale());
		jE.setEncoding(LE.getEncoding());
		jE.setTimeZone(LE.getTimeZone());
		jE.setNLSApplyParamInfo(LE.getWebReport().getNLS());
		WebReport wrpt = LE.getWebReport();
		ReportInfoImpl rptinfo = wrpt.getReportInfo();
		// setUserName is called again here with the report owner's ID, after the earlier call with
		// the current user's ID.
		jE.setUserName(rptinfo.getOwner().getUserID());
		jE.setDhtmlInteract(true);
		
		jE.setDHTML(true);
		
		return jE;
	}
	
	/**
	 * Maps the export format code to the key used by the server's precision configuration and
	 * returns true unless that key is configured as 1. For example, format 2 maps to key 4, and if
	 * getPrecision(4) returns 1 the result is false. Formats 5 and 6 map to keys 7 and 5, and any
	 * format outside 0 to 6 keeps key 2, the same as format 0.
	 */
	private boolean isHighPrecision(int format, ServiceContext context) {
		int exportKey = 2;
		switch(format) {
			case 0:
				exportKey = 2;
				break;
			case 1:
				exportKey = 1;
				break;
			case 2:
				exportKey = 4;
				break;
			case 3:
				exportKey = 3;
				break;
			case 4:
				exportKey = 6;
				break;
			case 6:
				exportKey = 5;
				break;
			case 5:
				exportKey = 7;
				break;
		}
		
		JRRptServer server = context.getJRRptServer();
		ConfigurationPrecisionMapping precisionMap = server.
			getAdminService().getConfigService().getConfigurationPrecisionMapping();
		boolean isHightPre = true;
		int intPreType = precisionMap.getPrecision(exportKey);
		if(intPreType == 1) {
			isHightPre = false;
		}
		return isHightPre;
	}
	
	/**
	 * Chooses the output paths, runs the export for the format over all communicators, then
	 * gathers errors from every listener. With no errors, the result holds a FileDef made from the
	 * target and the dashboard temp path plus the file name. Otherwise the result carries the
	 * first collected error.
	 */
	private ActionResultImpl exportResult(String dashID, List<Communicator> comms,
		List<WEngineErrorListenerImpl> errorListeners, List<String> lcNames, ExportDef export)
		throws WRException {
		String tempFile = "";
		String[] xmlFileNames = new String[lcNames.size()];
		HostDir tempDir = (HostDir)proc.getFile("dashboard/" + dashID + "/temp");
		
		LCSetEngineImpl LSE = getLCSetEngine(dashID);
		ServiceContext context = LSE.getServiceContext();
		int format = export.getFormat();
		// For target 2, makeFileName places the file in the user's archive folder instead of the
		// dashboard temp directory.
		tempFile = makeFileName(export.getFileName(), format, export.getTarget(), tempDir.getRealFile().getAbsolutePath(), context);
		// XML export writes one file per gadget, each named after its gadget.
		if(format == FormatTypes.XML.intType()) {
			int size = lcNames.size();
			for(int i = 0; i < size; i++) {
				xmlFileNames[i] = makeFileName(lcNames.get(i), format, export.getTarget(), tempDir.getRealFile().getAbsolutePath(), context);
			}
		}
		
		// HTML and XML files are moved into the zipTempFolder staging subfolder so that everything
		// produced can be zipped afterwards; for XML, tempFile points at the first gadget's file
		// so the staging folder can be found later.
		if(format == FormatTypes.HTML.intType()) {
			tempFile = makeZipFolder(tempFile);
		} else if(format == FormatTypes.XML.intType()) {
			int size = lcNames.size();
			for(int i = 0; i < size; i++) {
				xmlFileNames[i] = makeZipFolder(xmlFileNames[i]);
			}
			tempFile = xmlFileNames[0];
		}
		
		// The export engine takes one array of listeners per communicator; each row here holds
		// only that gadget's listener.
		WEngineErrorListenerImpl[][] errorListenerArra = new WEngineErrorListenerImpl[errorListeners.size()][1];
		int size = errorListeners.size();
		for(int i = 0; i < size; i++) {
			errorListenerArra[i][0] = errorListeners.get(i);
		}
		
		Communicator[] commArra = comms.toArray(new Communicator[comms.size()]);
		// Formats 0 to 4 and 6 export all communicators into one file, matching the suffixes in
		// getFileSuffix. Format 5 exports each gadget separately with its own file name and
		// listener row. Any other format runs no export and falls through to the error check.
		switch(export.getFormat()) {
			case 0:
				try {
					ExportEngine.exportToPDFFile(commArra, tempFile, ExportKit.buildPDFParameter(export), errorListenerArra);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (jet.JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 1:
				try {
					ExportEngine.exportToHtmlFile(commArra, tempFile, ExportKit.buildHtmlParameter(export), 
							errorListenerArra);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 2:
				try {
					ExportEngine.exportToExcelFile(commArra, tempFile, 
							ExportKit.buildExcelParameter(export), errorListenerArra);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 3:
				try {
					ExportEngine.exportToTextFile(commArra, tempFile, 
							ExportKit.buildTextParameter(export), errorListenerArra);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 4:
				try {
					ExportEngine.exportToRtfFile(commArra, tempFile, 
							ExportKit.buildRtfParameter(export), errorListenerArra);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
			case 5:
				// size is the listener count, which equals the number of communicators and XML
				// names because all three come from the same gadget list.
				for(int i = 0; i < size; i++) {
					XmlParameter xmlParam = ExportKit.buildXmlParameter(export);
					xmlParam.setXmlFileName(xmlFileNames[i]);
					try {
						ExportToXML.export(commArra[i], xmlParam, errorListenerArra[i]);
					} catch (ExpException e) {
						throw new WRException(589824, e);
					} catch (Exception e) {
						e.printStackTrace();
						throw new WRException(16711681, e);
					}
				}
				break;
			case 6:
				try {
					ExportEngine.exportToPsFile(commArra, tempFile, 
							ExportKit.buildPSParameter(export), errorListenerArra);
				} catch (ExpException e) {
					throw new WRException(589824, e);
				} catch (JRStopEngineException e) {
					throw new WRException(327682, e);
				}
				break;
		}
		
		ActionResultImpl res = null;
		
		// Errors can be reported only through listeners, with no exception thrown by the export
		// call, so they are checked here.
		List<Throwable> errors = new ArrayList<Throwable>();
		for(WEngineErrorListenerImpl listener : errorListeners) {
			errors.addAll(listener.getAllErrors());
		}
		
		if(errors != null && errors.size() > 0) {
			WRException we = null;
			if(errors != null && errors.size() > 0) {
				Throwable t = errors.get(0);
				we = new WRException(327690, t);
			} else {
				we = new WRException(327690);
			}
			Logger.logE(we);
			res = new ActionResultImpl(we);
			// On failure, the folder that holds tempFile (the staging folder for HTML and XML) is
			// deleted so that partial page files are not left behind.
			if (tempFile.indexOf(ZIP_TMP_FOLDER) > 0) // its page files, which the next export zipped with its own
				FileUtil.deletePath(FileUtil.getFilePath(tempFile));
		} else {
			res = new ActionResultImpl();
			String tmp = FileUtil.getFileName(tempFile);
			String file;
			// When ExportKit reports multiple HTML files, the returned name points at the first
			// page, so "report.html" becomes "report_1.html".
			if(ExportKit.isMultiHtmlFiles(export)) {
				file = tmp.replaceFirst("\\.html", "_1\\.html");
			} else {
				file = tmp;
			}
			
			// For HTML and XML, the returned name is that of the zip built from the staging
			// folder; if building the zip fails, the result becomes that error.
			if(export.getFormat() == FormatTypes.HTML.intType() 
					|| export.getFormat() == FormatTypes.XML.intType()) {
				try {
					file = FileUtil.getFileName(makeZipFile(tempFile, export.getFileName()));
				} catch (WRException we) {
					Logger.logE(we);
					res = new ActionResultImpl(we);
				}
			}
			res.setResultObject(new FileDef(export.getTarget(), tempDir.getPath() + "/" + file));
		}
		
		return res;
	}

	/**
	 * Zips the files in the folder that holds path, writes the zip beside the staging folder under
	 * fileName plus ".zip", then deletes the folder. When fileName is null, the name of path
	 * without its suffix is used. The zip's location comes from cutting path just before
	 * zipTempFolder, so /t/zipTempFolder/a.html is cut to /t/.
	 */
	private String makeZipFile(String path, String fileName) throws WRException {
		String tempPath = path;
		int idx = tempPath.lastIndexOf(File.separator);
		if(fileName == null) {
			fileName = FileUtil.getFileNameWithoutSuffix(path);
		}
		path = path.substring(0, idx);
		File tmpfile = new File(path);
		// listFiles returns only the direct entries of the folder, not nested content.
		File[] farr = tmpfile.listFiles();
		List<File> fileList = Arrays.asList(farr);
		
		if (tempPath.indexOf(this.ZIP_TMP_FOLDER) > 0) {
			idx = tempPath.indexOf(this.ZIP_TMP_FOLDER);
		}
		tempPath = tempPath.substring(0, idx);
		String file = FileUtil.getFilePath(tempPath);
		if(!file.endsWith(File.separator)) {
			file += File.separator;
		}
		file = file + FileUtil.getFileName(fileName) + ".zip";
		
		try {
			FileUtil.buildZipFile(file, fileList);
		} catch (IOException e) {
			throw new WRException(65537, e);
		}
		
		// The staging folder is removed only after the zip has been written.
		FileUtil.deletePath(path);
		return file;
	}
	
	/**
	 *   Make the generate file name.
	 */
	private String makeFileName(String file, int format, int target, String tmpPath, ServiceContext context) {
		// Target 2 replaces tmpPath with the current user's archive folder, resolved to a local
		// path with a trailing separator.
		if (target == 2){// write into the user's archive folder
			String user_id = E.getUserInfo().getUserID();
			JRRptServer svr = context.getJRRptServer();
			ExResourceManager SM = (ExResourceManager)svr.getResourceManager();
			tmpPath = SM.getArchivePath(user_id);
			tmpPath = SM.getLocalPath(tmpPath) + File.separator;
		}
		String suffix = getFileSuffix(format);
		File tmpFile;
		// A blank or missing name is replaced by a unique ID; otherwise only the file-name part of
		// the given name is kept. The format suffix is appended in both cases, so format 2 with
		// name "sales" gives sales.xls under tmpPath.
		if (file == null || file.trim().length() == 0) {
			tmpFile = new File(tmpPath, Tools.getUniqueID().toString() + suffix);
		} else {
			tmpFile = new File(tmpPath, FileUtil.getFileName(file) + suffix);
		}
		return tmpFile.getAbsolutePath();
	}
	
	/**
	 * Unknown format codes get an empty suffix.
	 */
	private String getFileSuffix(int format) {
		switch(format){
			case 1:
				return ".html";
			case 2:
				return ".xls";
			case 0:
				return ".pdf";
			case 3:
				return ".txt";
			case 4:
				return ".rtf";
			case 5:
				return ".xml";
			case 6:
				return ".ps";
		}
		
		return "";
	}
	
	/**
	 * Creates zipTempFolder next to the given file and returns the same file name inside it, so
	 * /t/a.html becomes /t/zipTempFolder/a.html. mkdir does not throw when the folder already
	 * exists, so an existing folder is reused.
	 */
	private String makeZipFolder(String path) {
		String fileName = FileUtil.getFileName(path);
		String zipPath = FileUtil.getFilePath(path);
		if (!zipPath.endsWith(File.separator)) {
			zipPath = zipPath + File.separator;
		}
		zipPath = zipPath + this.ZIP_TMP_FOLDER;
		File f = new File(zipPath);
		f.mkdir();
		
		zipPath = zipPath + File.separator + fileName;
		return zipPath;
	}
	
	/**
	 * Collects each non-null Throwable the engine reports, with a parallel list of error types
	 * where -1 marks a thread exception.
	 */
	class WEngineErrorListenerImpl implements EngineErrorListener {
		private List<Throwable> errors = null;
		private List<Integer> errorTypes = null;

		public WEngineErrorListenerImpl() {
			errors = new ArrayList<Throwable>();
			errorTypes = new ArrayList<Integer>();
		}

		@Override
		public void noteError(Thread detector, Throwable e, int errorType, String msg) {
			if(e != null) {
				errors.add(e);
				errorTypes.add(new Integer(errorType));
			}
		}

		@Override
		public void notifyReceiver(EngineErrorListener receiver) {

		}

		@Override
		public void ThreadException(Thread detector, Throwable e) {
			if(e != null) {
				errors.add(e);
				errorTypes.add(new Integer(-1));
			}
		}

		/**
		 * Returns the live list, not a copy; clearErrors in _doAction's finally block empties it,
		 * so exportResult has to read it before that point.
		 */
		public synchronized List<Throwable> getAllErrors() {
			return errors;
		}

		public synchronized List<Integer> getAllErrorTypes() {
			return errorTypes;
		}

		public synchronized void clearErrors() {
			errors.clear();
			errorTypes.clear();
		}

	}
	
	/**
	 * Copies the values of the gadget's parameter buffer into the Vector the engine expects; a
	 * null buffer gives an empty Vector.
	 */
	private Vector<ParamDesc> getAllParamDescs(LCEngineImpl LE) {
		Vector<ParamDesc> ret = new Vector<ParamDesc>();
		Map<String, ParamDesc> paramBuff = LE.getParamBuf();
		if(paramBuff != null) {
			Iterator<ParamDesc> pIt = paramBuff.values().iterator();
			while(pIt.hasNext()) {
				ParamDesc pd = pIt.next();
				ret.add(pd);
			}
		}
		return ret;
	}
	
}
