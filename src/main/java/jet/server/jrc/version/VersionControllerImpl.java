/*
 * Stores, reads and deletes versions of four resource types (1 catalog, 2 report, 3 result, 4 LC).
 * Each public call goes through a switch on the type to per-type private helpers. The helpers read
 * and write version records in tables obtained from the data service and convert between records
 * and info objects, while the folder manager deletes the files and archive folders a removed
 * version points to. File paths are stored relative to a history directory fixed in the
 * constructor and made absolute again on read. Result versions split further: ids below -1 (and -1
 * when adding) use the dynamic-result table, other ids the regular result table, and each has a
 * detail table for per-sheet files; setVersionFolderManager must run before any call that deletes
 * files, and clearMem undoes it.
 */
package jet.server.jrc.version;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.db.version.CatalogVersionRecord;
import jet.server.db.version.DynamicResultDetailRecord;
import jet.server.db.version.DynamicResultDetailTable;
import jet.server.db.version.DynamicResultVersionTableImpl;
import jet.server.db.version.LCVersionRecord;
import jet.server.db.version.ReportVersionRecord;
import jet.server.db.version.ResultDetailRecord;
import jet.server.db.version.ResultDetailTable;
import jet.server.db.version.ResultDetailedInfo;
import jet.server.db.version.ResultVersionRecord;
import jet.server.db.version.ResultVersionTableImpl;
import jet.server.intf.jrs.DataService;
import jet.server.intf.jrs.SchedulingService;
import jet.server.intf.resource.CatalogInfo;
import jet.server.intf.resource.LCInfo;
import jet.server.intf.resource.ReportInfo;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResultInfo;
import jet.server.intf.version.CatalogVersionTable;
import jet.server.intf.version.DynamicResultVersionTable;
import jet.server.intf.version.LCVersionTable;
import jet.server.intf.version.ReportVersionTable;
import jet.server.intf.version.ResultVersionTableNew;
import jet.server.intf.version.VersionController;
import jet.server.jrc.JRDataService;
import jet.server.jrc.param.ParameterFileManager;
import jet.server.jrc.resource.CatalogInfoImpl;
import jet.server.jrc.resource.LCInfoImpl;
import jet.server.jrc.resource.ReportInfoImpl;
import jet.server.jrc.resource.ResultInfoImpl;
import jet.server.log.ServiceLogger;
import jet.util.IntKeyHashtable;

/**
 * Keeps no version data of its own; every read goes to the tables again, so nothing is cached
 * between calls.
 */
public class VersionControllerImpl implements VersionController {
	/**
	 * Cast from the DataService given to the constructor; supplies every version, detail and
	 * resource-map table used below.
	 */
	JRDataService dataService = null;

	/**
	 * Assigned by setSchedulingService and reset to null by clearMem.
	 */
	SchedulingService schedulingService = null;

	/**
	 * Null until setVersionFolderManager is called and again after clearMem. The remove, adjust,
	 * update and cleanup methods dereference it, so they throw NullPointerException while it is
	 * unset; the remove methods catch and log this.
	 */
	private VersionFolderManager folderManager = null;

	/**
	 * Absolute history directory, always ending in File.separator once the constructor finishes;
	 * it is the prefix stripped by getFileWithoutHistDir and added by getFileWithHistory.
	 */
	private String histDir = null;

	public VersionControllerImpl(DataService aService) {

		// The cast throws ClassCastException if the service passed in is not a JRDataService.
		dataService = (JRDataService)aService;
		// history directory: system property, else the default under the home path,
		// replaced by the shared history directory when one is configured
		histDir = System.getProperty("history_dir")!=null?System.getProperty("history_dir"):ServerEnv.homePath + "history";
		histDir = ServerEnv.isSharedHistDir() ? ServerEnv.getSharedHistDir() : histDir;
		// Guarantees a trailing separator so stored relative names can be appended directly: a
		// setting ending in history becomes history plus the separator, and a relative name
		// a/b.cls then resolves to history/a/b.cls.
		if (histDir.endsWith(File.separator) == false)
			histDir += File.separator;
	}

	/**
	 * Returns the version key produced by the type's table, or -1 when the info is null, the type
	 * is unknown, or the table write fails and is logged. Catalog and result infos must be the
	 * Impl classes because of the casts, and the dynamic-result path lets its exceptions
	 * propagate.
	 */
	public int addVersion(ResourceInfo anInfo, int resID, String verName) {
		int retVal = -1;
		if (anInfo == null)
			return -1;
		// resource types: 1 catalog, 2 report, 3 result, 4 LC
		switch (anInfo.getResourceType()) {
		case 1:
			retVal = addCatalogVersion((CatalogInfoImpl) anInfo, resID, verName);
			break;
		case 2:
			retVal = addReportVersion((ReportInfo) anInfo, resID, verName);
			break;
		case 3:
			retVal = addResultVersion((ResultInfoImpl) anInfo, resID, verName);
			break;
		case 4:
			retVal = addLcVersion((LCInfo) anInfo, resID, verName);
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Unlike addVersion there is no null check, so a null info throws NullPointerException;
	 * unknown types do nothing.
	 */
	public void updateVersion(ResourceInfo anInfo, int resID, int verNum, String verName) {
		switch (anInfo.getResourceType()) {
		case 1:
			updateCatalogVersion((CatalogInfoImpl) anInfo, resID, verNum, verName);
			break;
		case 2:
			updateReportVersion((ReportInfo) anInfo, resID, verNum, verName);
			break;
		case 3:
			updateResultVersion((ResultInfoImpl) anInfo, resID, verNum, verName);
			break;
		case 4:
			updateLcVersion((LCInfo) anInfo, resID, verNum, verName);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns null for unknown types or a missing result version, but catalog, report and LC
	 * lookups return an empty info object when no record exists, so null cannot be used to detect
	 * absence for those types.
	 */
	public ResourceInfo getVersion(int resID, int verNum, int resType) {
		ResourceInfo retVal = null;
		switch (resType) {
		case 1:
			retVal = getCatalogVersionInfo(resID, verNum);
			break;
		case 2:
			retVal = getReportVersionInfo(resID, verNum);
			break;
		case 3:
			retVal = getResultVersionInfo(resID, verNum);
			break;
		case 4:
			retVal = getLcVersionInfo(resID, verNum);
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Only result versions (type 3) can be fetched by record id; every other type returns null.
	 */
	public ResourceInfo getVersionByID(int resID, int resType) {
		ResourceInfo retVal = null;
		switch (resType) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			retVal = getResultVersionById(resID);
			break;
		case 4:
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Returns null when the resource has no versions or the type is unknown.
	 */
	public ResourceInfo getLatestVersion(int resID, int resType) {
		ResourceInfo retVal = null;
		switch (resType) {
		case 1:
			retVal = getLatestCatalogVersion(resID);
			break;
		case 2:
			retVal = getLatestReportVersion(resID);
			break;
		case 3:
			retVal = getLatestResultVersion(resID);
			break;
		case 4:
			retVal = getLatestLcVersion(resID);
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * The fresh map is returned unchanged for unknown types, so callers get an empty map rather
	 * than null.
	 */
	public IntKeyHashtable getVersions(int resID, int resType) {
		IntKeyHashtable retVal = new IntKeyHashtable();
		switch (resType) {
		case 1:
			retVal = getCatalogVersionMap(resID);
			break;
		case 2:
			retVal = getReportVersionMap(resID);
			break;
		case 3:
			retVal = getResultVersionMap(resID);
			break;
		case 4:
			retVal = getLcVersionMap(resID);
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Each branch first loads the version to learn its file, deletes the file's folder, then
	 * deletes the table record. Any exception is logged at level 6 and the method returns false,
	 * possibly after the folder has already been deleted. This includes a NullPointerException
	 * from a missing result version or an unset folder manager.
	 */
	public boolean removeVersion(int resID, int verNum, int resType) {
		boolean retVal = false;
		switch (resType) {
		case 1:
			CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
			CatalogInfo catalogVersionInfo = null;
			try {
				catalogVersionInfo = (CatalogInfo) getVersion(resID, verNum, 1);
				folderManager.delVersionFolder(catalogVersionInfo.getCatalog());
				catalogVersionTable.delRecord(verNum, resID);
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
			break;
		case 2:
			// remove from table
			ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
			ReportInfo reportVersionInfo = null;
			try {
				reportVersionInfo = (ReportInfo) getVersion(resID, verNum, 2);
				folderManager.delVersionFolder(reportVersionInfo.getReportFile());
				reportVersionTable.delRecord(verNum, resID);
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
			break;
		case 3:
			// remove from table
			ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
			ResultInfo resultVersionInfo = null;
			try {
				resultVersionInfo = (ResultInfo) getVersion(resID, verNum, 3);
				String resultFileName = resultVersionInfo.getResultFile();
				// A multi-sheet result may have no single result file. In that case the file of
				// the first sheet the Hashtable enumerates is passed to delVersionArchiveFolder
				// instead, and which sheet that is depends on Hashtable order, not insertion
				// order.
				if (resultFileName == null || resultFileName.trim().length() == 0) {
					Hashtable resultSheets = resultVersionInfo.getSheetsResultDetails();
					if (resultSheets != null) {
						Enumeration keyEnum = resultSheets.keys();
						if (keyEnum.hasMoreElements()) {
							ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get((String)keyEnum.nextElement());
							resultFileName = detailed.getResult();
						}
					}
				}
				folderManager.delVersionArchiveFolder(resultVersionInfo.getSpecifiedFolder(),
						resultFileName);
				resultVersionTable.delRecord(verNum, resID);
				// The parameter file is deleted only after the record; a blank parameter file name
				// is skipped inside deleteParamFile.
				deleteParamFile(resultVersionInfo);
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
			break;
		case 4:
			// remove from table
			LCVersionTable lcVersionTable = dataService.getLcVersionTable();
			LCInfo lcVersionInfo = null;
			try {
				lcVersionInfo = (LCInfo) getVersion(resID, verNum, 4);
				folderManager.delVersionFolder(lcVersionInfo.getLc());
				lcVersionTable.delRecord(verNum, resID);
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
			break;
		default:
			break;
		}
		return retVal;
	}

	/**
	 * Deletes a single dynamic result version by its record id; only type 3 with an id below -1
	 * does anything, and false is returned when no record matches or an error is logged.
	 */
	public boolean removeVersionByID(int versionId, int resType) {
		boolean retVal = false;
		switch (resType) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			// ids below -1 belong to dynamic results
			if (versionId < -1) {
				DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
				ResultInfo resultVersionInfo = null;
				try {
					resultVersionInfo = (ResultInfo) 
							getVersionByID(versionId, 3);
					if (resultVersionInfo != null) {
						String resultFileName = resultVersionInfo.getResultFile();
						if (resultFileName == null || resultFileName.trim().length() == 0) {
							Hashtable resultSheets = resultVersionInfo.getSheetsResultDetails();
							if (resultSheets != null) {
								Enumeration keyEnum = resultSheets.keys();
								if (keyEnum.hasMoreElements()) {
									ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(
											(String)keyEnum.nextElement());
									resultFileName = detailed.getResult();
								}
							}
						}
						folderManager.delVersionArchiveFolder(resultVersionInfo.getSpecifiedFolder(),
								resultFileName);
						// The dynamic table deletes by result name and version number, not by the
						// record id used to find the version.
						dynamicResultVersionTable.deleteRecord(
								resultVersionInfo.getName(), resultVersionInfo.getVersionNumber());
						deleteParamFile(resultVersionInfo);
						retVal = true;
					}
				} catch (Exception ex) {
					ServiceLogger.logError(ex, 6);
				}
			}
			break;
		case 4:
			break;
		}
		return retVal;
	}

	/**
	 * Deletes every version of a resource: each version's files first, then all records in one
	 * call, and for results the parameter files last. If a folder deletion throws, the remaining
	 * folders and all records are left in place and false is returned.
	 */
	public boolean removeVersions(int resID, int resType) {
		boolean retVal = false;
		switch (resType) {
		case 1: {
			CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
			try {
				IntKeyHashtable verTable = getVersions(resID, 1);
				Vector catalogVec = verTable.elements();
				for (int i=0; i<catalogVec.size(); i++) {
					CatalogInfo info = (CatalogInfo) catalogVec.elementAt(i);
					folderManager.delVersionFolder(info.getCatalog());
				}
				catalogVersionTable.delRecords(resID);
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
		}
			break;
		case 2: {
			// remove from table
			ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
			try {
				IntKeyHashtable verTable = getVersions(resID, 2);
				Vector reportVec = verTable.elements();
				for (int i=0; i<reportVec.size(); i++) {
					ReportInfo info = (ReportInfo) reportVec.elementAt(i);
					folderManager.delVersionFolder(info.getReportFile());
				}
				reportVersionTable.delRecords(resID);
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
		}
			break;
		case 3: {
			// remove from table
			ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
			try {
				IntKeyHashtable verTable = getVersions(resID, 3);
				Vector resultVec = verTable.elements();
				for (int i=0; i<resultVec.size(); i++) {
					ResultInfo info = (ResultInfo) resultVec.elementAt(i);
					String resultFileName = info.getResultFile();
					if (resultFileName == null || resultFileName.trim().length() == 0) {
						Hashtable resultSheets = info.getSheetsResultDetails();
						if (resultSheets != null) {
							Enumeration keyEnum = resultSheets.keys();
							if (keyEnum.hasMoreElements()) {
								ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(
										(String)keyEnum.nextElement());
								resultFileName = detailed.getResult();
							}
						}
					}
					folderManager.delVersionArchiveFolder(
							info.getSpecifiedFolder(), resultFileName);
				}
				// Dynamic results are stored under the resource name from the resource map table,
				// so the negative id is translated before the bulk delete.
				if (resID < -1) {
					DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
					dynamicResultVersionTable.deleteRecords(dataService.getResourceMapTable().getResource(resID));
				} else {
					resultVersionTable.delRecords(resID);
				}
				// Parameter files are removed in a second pass after the records, using the infos
				// gathered before the delete.
				for (int i=0; i<resultVec.size(); i++) {
					deleteParamFile((ResultInfo) resultVec.elementAt(i));
				}
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
		}
			break;
		case 4: {
			LCVersionTable lcVersionTable = dataService.getLcVersionTable();
			try {
				IntKeyHashtable verTable = getVersions(resID, 4);
				Vector lcVec = verTable.elements();
				LCInfo info;
				for (Iterator it = lcVec.iterator(); it.hasNext();) {
					info = (LCInfo) it.next();
					folderManager.delVersionFolder(info.getLc());
				}
				lcVersionTable.delRecords(resID);
				retVal = true;
			} catch (Exception ex) {
				ServiceLogger.logError(ex, 6);
			}
		}
			break;
		default:
			break;
		}
		return retVal;
	}
	
	/**
	 * Null or blank parameter file names are ignored; a failed delete is logged rather than
	 * thrown, so the caller's removal still counts as successful.
	 */
	private void deleteParamFile(ResultInfo resultVersionInfo) {
		if (resultVersionInfo.getParamFile() == null
				|| resultVersionInfo.getParamFile().trim().length() == 0)
			return;
		try {
			ParameterFileManager.getInstance().delete(resultVersionInfo.getParamFile());
		} catch (RptServerException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Trims a resource's history to verAmount versions by repeatedly deleting the earliest one.
	 * With 7 stored versions and verAmount 5 the loop runs for i = 7 and 6, deleting the two
	 * oldest; when verAmount is at least the count, nothing is deleted. Nothing is caught here, so
	 * table or folder errors reach the caller, and false is returned on every path.
	 */
	public boolean adjustVersions(int resID, int resType, int verAmount) {
		int delAmount = 0;
		switch (resType) {
		case 1: {
			CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
			delAmount = catalogVersionTable.getVersionAmount(resID);
			// Each pass fetches the earliest version again because the previous pass removed the
			// old earliest record.
			for (int i = delAmount; i > verAmount; i--) {
				CatalogInfo catalogVersionInfo = (CatalogInfo) getEarliestCatalogVersion(resID);
				folderManager.delVersionFolder(catalogVersionInfo.getCatalog());
				catalogVersionTable.delEarliestVersion(resID);
			}
		}
			break;
		case 2: {
			// remove from table
			ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
			delAmount = reportVersionTable.getVersionAmount(resID);
			for (int i = delAmount; i > verAmount; i--) {
				ReportInfo reportVersionInfo = (ReportInfo) getEarliestReportVersion(resID);
				folderManager.delVersionFolder(reportVersionInfo.getReportFile());
				reportVersionTable.delEarliestVersion(resID);
			}
		}
			break;
		case 3: {
			// remove from table
			if (resID < -1) {
				String reportID = dataService.getResourceMapTable().getResource(resID);
				DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
				delAmount = dynamicResultVersionTable.getVersionAmount(reportID);
				for (int i = delAmount; i > verAmount; i--) {
					ResultInfo resultVersionInfo = (ResultInfo) getEarliestResultVersion(resID);
					String resultFileName = resultVersionInfo.getResultFile();
					if (resultFileName == null || resultFileName.trim().length() == 0) {
						Hashtable resultSheets = resultVersionInfo.getSheetsResultDetails();
						if (resultSheets != null) {
							Enumeration keyEnum = resultSheets.keys();
							if (keyEnum.hasMoreElements()) {
								ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(
										(String)keyEnum.nextElement());
								resultFileName = detailed.getResult();
							}
						}
					}
					folderManager.delVersionArchiveFolder(resultVersionInfo.getSpecifiedFolder(),
							resultFileName);
					// The record is deleted after its folder so the next pass picks up the next
					// oldest version.
					dynamicResultVersionTable.delEarliestVersion(reportID);
				}
			} else {
				ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
				delAmount = resultVersionTable.getVersionAmount(resID);
				for (int i = delAmount; i > verAmount; i--) {
					ResultInfo resultVersionInfo = (ResultInfo) getEarliestResultVersion(resID);
					String resultFileName = resultVersionInfo.getResultFile();
					if (resultFileName == null || resultFileName.trim().length() == 0) {
						Hashtable resultSheets = resultVersionInfo.getSheetsResultDetails();
						if (resultSheets != null) {
							Enumeration keyEnum = resultSheets.keys();
							if (keyEnum.hasMoreElements()) {
								ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(
										(String)keyEnum.nextElement());
								resultFileName = detailed.getResult();
							}
						}
					}
					folderManager.delVersionArchiveFolder(resultVersionInfo.getSpecifiedFolder(),
							resultFileName);
					resultVersionTable.delEarliestVersion(resID);
				}
			}
		}
			break;
		case 4: {
			LCVersionTable lcVersionTable = dataService.getLcVersionTable();
			delAmount = lcVersionTable.getVersionAmount(resID);
			for (int i = delAmount; i > verAmount; i--) {
				LCInfo lcVersionInfo = getEarliestLcVersion(resID);
				folderManager.delVersionFolder(lcVersionInfo.getLc());
				lcVersionTable.delEarliestVersion(resID);
			}
		}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Stores the catalog path relative to the history directory together with the current time;
	 * returns the key produced by the table, or -1 after logging a failure.
	 */
	private int addCatalogVersion(CatalogInfo anInfo, int resID, String verName) {
		// add into table
		CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
		int retVal = -1;
		try {
			retVal = catalogVersionTable.addRecord("", resID, verName, System.currentTimeMillis(), "", 0, this.getFileWithoutHistDir(anInfo.getCatalog()));
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
		return retVal;
	}

	/**
	 * Same pattern as addCatalogVersion for LC files: relative path, current time, and -1 on a
	 * logged failure.
	 */
	private int addLcVersion(LCInfo anInfo, int resID, String verName) {
		// add into table
		LCVersionTable lcVersionTable = dataService.getLcVersionTable();
		int retVal = -1;
		try {
			retVal = lcVersionTable.addRecord("", resID, verName, System.currentTimeMillis(), this.getFileWithoutHistDir(anInfo.getLc()));
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
		return retVal;
	}

	/**
	 * Replaces the stored record of an existing version. The old catalog folder is deleted only
	 * when the trimmed paths differ ignoring case, so re-saving the same file keeps it. Exceptions
	 * are not caught here.
	 */
	private void updateCatalogVersion(CatalogInfo anInfo, int resID, int version, String verName) {
		CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
		// delete the old catalog file when the new version points to another file
		CatalogInfo tmpInfo = (CatalogInfo) getCatalogVersionInfo(resID, version);
		if (!tmpInfo.getCatalog().trim().equalsIgnoreCase(anInfo.getCatalog().trim()))
			folderManager.delVersionFolder(tmpInfo.getCatalog());
		
		// Keeps the creator and created time from the incoming info but stamps the current time as
		// the version time, and stores the path relative to the history directory.
		CatalogVersionRecord rec = new CatalogVersionRecord(version,
				anInfo.getName(),
				resID,
				anInfo.getCreator(),
				anInfo.getCreatedTime(),
				verName,
				System.currentTimeMillis(),
				this.getFileWithoutHistDir(anInfo.getCatalog()));
		catalogVersionTable.updateRecord(rec);
	}

	/**
	 * Same as updateCatalogVersion for LC files, additionally carrying the author, author e-mail
	 * and built-in description into the record.
	 */
	private void updateLcVersion(LCInfo anInfo, int resID, int version, String verName) {
		LCVersionTable lcVersionTable = dataService.getLcVersionTable();
		// delete the old LC file when the new version points to another file
		LCInfo tmpInfo = (LCInfo) getLcVersionInfo(resID, version);
		if (!tmpInfo.getLc().trim().equalsIgnoreCase(anInfo.getLc().trim()))
			folderManager.delVersionFolder(tmpInfo.getLc());

		LCVersionRecord rec = new LCVersionRecord(version,
				anInfo.getName(),
				resID,
				anInfo.getCreator(),
				anInfo.getCreatedTime(),
				verName,
				System.currentTimeMillis(),
				this.getFileWithoutHistDir(anInfo.getLc()),
				anInfo.getAuthor(),
				anInfo.getAuthorEmail(),
				anInfo.getBuildinDescription());
		lcVersionTable.updateRecord(rec);
	}

	/**
	 * Unlike catalog and LC versions, the report's own name is stored with the record; the path is
	 * stored relative to the history directory.
	 */
	private int addReportVersion(ReportInfo anInfo, int resID, String verName) {
		ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
		int retVal = -1;
		try {
			retVal = reportVersionTable.addRecord(
					anInfo.getName(),
					resID,
					verName,
					System.currentTimeMillis(),
					"",
					0,
					this.getFileWithoutHistDir(anInfo.getReportFile()));
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
		return retVal;
	}

	/**
	 * Deletes the old report folder only when the trimmed path changes ignoring case, then
	 * overwrites the record with the current time as version time.
	 */
	private void updateReportVersion(ReportInfo anInfo, int resID, int version, String verName) {
		ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
		// delete the old report file when the new version points to another file
		ReportInfo tmpInfo = (ReportInfo) getReportVersionInfo(resID, version);
		if (!tmpInfo.getReportFile().trim().equalsIgnoreCase(anInfo.getReportFile().trim()))
			folderManager.delVersionFolder(tmpInfo.getReportFile());

		ReportVersionRecord rec = new ReportVersionRecord(version,
				anInfo.getName(),
				resID,
				anInfo.getCreator(),
				anInfo.getCreatedTime(),
				verName,
				System.currentTimeMillis(),
				this.getFileWithoutHistDir(anInfo.getReportFile()));
		reportVersionTable.updateRecord(rec);
	}

	private int addResultVersion(ResultInfo anInfo, int resID, String verName) {
		// resID -1 marks a dynamic result
		if (resID == -1)
			return addDynamicResultVersion(anInfo, verName);

		// Writes the main record first, then one detail row per sheet that has a result file,
		// using the value returned by addRecord as the version key of those rows. If the main
		// write throws, the catch skips all detail rows and -1 is returned.
		ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
		int retVal = -1;
		try {
			// A missing expiration time is stored as 0.
			long et = 0;
			if (anInfo.getExpireationTime() != null)
				et = anInfo.getExpireationTime().getTime();
			retVal = resultVersionTable.addRecord(
					anInfo.getName(),
					resID,
					verName,
					System.currentTimeMillis(),
					"",
					0,
					anInfo.getCatalogVerNum(),
					anInfo.getCatalogResourceId(),
					anInfo.getReportVerNum(),
					anInfo.getReportResourceId(),
					anInfo.getParamFile(),
					anInfo.getResultFile(),
					anInfo.getResultFormats(),
					anInfo.getLaunchType(),
					anInfo.getTaskId(),
					et,
					anInfo.getExpire(),
					anInfo.getExpireationMethod(),
					anInfo.getSpecifiedFolder(),
					anInfo.getReportAmount());

			Hashtable resultSheets = anInfo.getSheetsResultDetails();
			if (resultSheets != null && resultSheets.size() > 0) {
				// The detail table is reached through the concrete ResultVersionTableImpl, so any
				// other implementation of the table interface causes a ClassCastException, which
				// is logged.
				ResultDetailTable resultDetailTable =
					((ResultVersionTableImpl)resultVersionTable).getResultDetailTable();
				Enumeration keyEnum = resultSheets.keys();
				while (keyEnum.hasMoreElements()) {
					String reportID = (String) keyEnum.nextElement();
					ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(reportID);
					String resultFileName = detailed.getResult();
					// The sheet which has no result is not stored into table.
					if (resultFileName == null)
						continue;
					resultDetailTable.addRecord(
							resID,
							retVal,
							reportID,
							resultDetailName(detailed, reportID),
							resultFileName,
							detailed.getPlsResultBits(),
							detailed.getSecConstraintBits());
				}
			}
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
		}
		return retVal;
	}

	/**
	 * Chooses the display name for a detail row: the sheet's display name when set, otherwise the
	 * report id. The ids jrs.rst_result and jrs.rsd_result (in any case) keep null instead. For
	 * example, a sheet with no display name under id Sales gets Sales, while one under
	 * JRS.RST_RESULT gets null.
	 */
	private String resultDetailName(ResultDetailedInfo detailed, String reportID) {
		String retStr = detailed.getReportDisplayname();
		 if (retStr == null
				 && !reportID.equalsIgnoreCase("jrs.rst_result")
				 && !reportID.equalsIgnoreCase("jrs.rsd_result"))
			 retStr = reportID;
		 return retStr;
	}

	/**
	 * Dynamic counterpart of addResultVersion, keyed by result name instead of resource id and
	 * without a specified folder. The main addRecord is not wrapped in a try, so its exceptions
	 * propagate to the caller of addVersion, while each failed detail insert is only logged and
	 * the loop continues.
	 */
	private int addDynamicResultVersion(ResultInfo anInfo, String verName) {
		DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
		int retVal = -1;
		long et = 0;
		if (anInfo.getExpireationTime() != null)
			et = anInfo.getExpireationTime().getTime();
		retVal = dynamicResultVersionTable.addRecord(
				anInfo.getName(),
				verName,
				System.currentTimeMillis(),
				anInfo.getCatalogVerNum(),
				anInfo.getCatalogResourceId(),
				anInfo.getReportVerNum(),
				anInfo.getReportResourceId(),
				anInfo.getParamFile(),
				anInfo.getResultFile(),
				anInfo.getResultFormats(),
				anInfo.getLaunchType(),
				anInfo.getTaskId(),
				et,
				anInfo.getExpire(),
				anInfo.getExpireationMethod(),
				anInfo.getReportAmount());

		Hashtable resultSheets = anInfo.getSheetsResultDetails();
		if (resultSheets != null && resultSheets.size() > 0) {
			DynamicResultDetailTable resultDetailTable =
				((DynamicResultVersionTableImpl)dynamicResultVersionTable).getResultDetailTable();
			Enumeration keyEnum = resultSheets.keys();
			while (keyEnum.hasMoreElements()) {
				String reportID = (String) keyEnum.nextElement();
				ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(reportID);
				String resultFileName = detailed.getResult();
				// The sheet which has no result is not stored into table.
				if (resultFileName == null)
					continue;
				try {
					resultDetailTable.addRecord(
							anInfo.getName(),
							retVal,
							reportID,
							resultDetailName(detailed, reportID),
							resultFileName,
							detailed.getPlsResultBits(),
							detailed.getSecConstraintBits());
				} catch (SQLException e) {
					ServiceLogger.logError(e.getMessage());
				}
			}
		}
		return retVal;
	}

	/**
	 * Reads the stored version before overwriting it and deletes the old archive if the result
	 * file changed (trimmed, ignoring case). The stored version must exist, and the incoming info
	 * must have a non-null result file and expiration time, since nulls here throw outside any try
	 * block.
	 */
	private void updateResultVersion(ResultInfo anInfo, int resID, int version, String verName) {
		// Negative resIDs are for dynamic results.
		ResultInfo tmpInfo = (ResultInfo) getResultVersionInfo(resID, version);
		if (!tmpInfo.getResultFile().trim().equalsIgnoreCase(anInfo.getResultFile().trim()))
			this.folderManager.delVersionArchive(tmpInfo.getResultFile());

		ResultVersionRecord rec = new ResultVersionRecord(version,
				anInfo.getName(),
				resID,
				anInfo.getCreator(),
				anInfo.getCreatedTime(),
				verName,
				System.currentTimeMillis(),
				anInfo.getCatalogVerNum(),
				anInfo.getCatalogResourceId(),
				anInfo.getReportVerNum(),
				anInfo.getReportResourceId(),
				anInfo.getParamFile(),
				anInfo.getResultFile(),
				anInfo.getResultFormats(),
				anInfo.getLaunchType(),
				anInfo.getTaskId(),
				anInfo.getExpireationTime().getTime(),
				anInfo.getExpire(),
				anInfo.getExpireationMethod(),
				anInfo.getSpecifiedFolder());
		rec.setReportAmount(anInfo.getReportAmount());

		// Non-negative ids update the regular table, and every negative id, including -1, goes to
		// the dynamic table. Detail rows are replaced (deleted, then re-added) only when the
		// incoming info carries sheets; with no sheets the old detail rows stay.
		if (resID >= 0) {
			try {
				ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
				resultVersionTable.updateRecord(rec);
				
				Hashtable resultSheets = anInfo.getSheetsResultDetails();
				if (resultSheets != null && resultSheets.size() > 0) {
					ResultDetailTable resultDetailTable =
						((ResultVersionTableImpl)resultVersionTable).getResultDetailTable();
					resultDetailTable.delRecord(version, resID);
					
					Enumeration keyEnum = resultSheets.keys();
					while (keyEnum.hasMoreElements()) {
						String reportID = (String) keyEnum.nextElement();
						ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(reportID);
						String resultFileName = detailed.getResult();
						if (resultFileName == null)
							continue;
						resultDetailTable.addRecord(
								resID,
								version,
								reportID,
								resultDetailName(detailed, reportID),
								resultFileName,
								detailed.getPlsResultBits(),
								detailed.getSecConstraintBits());
					}
				}
			} catch (Exception ex) {
				ServiceLogger.logError(ex);
			}
		} else {
			// Errors from the dynamic record update are not caught, while each failed detail
			// insert is logged and skipped.
			DynamicResultVersionTable dynamicResultVersionTable = 
				dataService.getDynamicResultVersionTable();
			dynamicResultVersionTable.updateRecord(rec);
			
			Hashtable resultSheets = anInfo.getSheetsResultDetails();
			if (resultSheets != null && resultSheets.size() > 0) {
				DynamicResultDetailTable resultDetailTable =
					((DynamicResultVersionTableImpl)dynamicResultVersionTable).getResultDetailTable();
				resultDetailTable.delRecord(anInfo.getName(), version);
				
				Enumeration keyEnum = resultSheets.keys();
				while (keyEnum.hasMoreElements()) {
					String reportID = (String) keyEnum.nextElement();
					ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(reportID);
					String resultFileName = detailed.getResult();
					if (resultFileName == null)
						continue;
					try {
						resultDetailTable.addRecord(
								anInfo.getName(),
								version,
								reportID,
								resultDetailName(detailed, reportID),
								resultFileName,
								detailed.getPlsResultBits(),
								detailed.getSecConstraintBits());
					} catch (SQLException e) {
						ServiceLogger.logError(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Returns an empty CatalogInfoImpl rather than null when no record matches.
	 */
	private ResourceInfo getCatalogVersionInfo(int resID,
			int verNum) {
		CatalogInfo retVal = new CatalogInfoImpl();
		CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
		CatalogVersionRecord rec =
			(CatalogVersionRecord) catalogVersionTable.getRecord(verNum, resID);
		if (rec != null)
			retVal = toCatalogInfo(rec);
		return retVal;
	}

	private ResourceInfo getLcVersionInfo(int resID,
			int verNum) {
		LCInfo retVal = new LCInfoImpl();
		LCVersionTable lcVersionTable = dataService.getLcVersionTable();
		LCVersionRecord rec =
			(LCVersionRecord) lcVersionTable.getRecord(verNum, resID);
		if (rec != null)
			retVal = toLcInfo(rec);
		return retVal;
	}

	private ResourceInfo getReportVersionInfo(int resID, int verNum) {
		ReportInfo retVal = new ReportInfoImpl();
		ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
		ReportVersionRecord rec =
			(ReportVersionRecord) reportVersionTable.getRecord(verNum, resID);
		if (rec != null)
			retVal = toReportInfo(rec);
		return retVal;
	}

	/**
	 * Ids below -1 are dynamic results looked up by mapped resource name; any other id, including
	 * -1, reads the regular table. Returns null when no record exists, otherwise the info with its
	 * sheet details merged in.
	 */
	private ResourceInfo getResultVersionInfo(int resID, int verNum) {
		ResultInfo retVal = null;
		if (resID < -1) {
			DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
			ResultVersionRecord rec = dynamicResultVersionTable.getRecord(dataService.getResourceMapTable().getResource(resID), verNum);
			retVal = toResultInfo(rec);
			if (retVal != null)
				retVal = loadDynamicResultDetails(retVal, dynamicResultVersionTable);
		} else {
			ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
			ResultVersionRecord rec =
				(ResultVersionRecord) resultVersionTable.getRecord(verNum, resID);
			retVal = toResultInfo(rec);
			if (retVal != null)
				retVal = loadResultDetails(retVal, resultVersionTable);
		}
		return retVal;
	}

	/**
	 * Looks up a dynamic result by record id; for ids of -1 or above, null is returned.
	 */
	private ResourceInfo getResultVersionById(int resID) {
		ResultInfo retVal = null;
		if (resID < -1) {
			DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
			ResultVersionRecord rec = dynamicResultVersionTable.getRecordByID(resID);
			if (rec != null) {
				retVal = toResultInfo(rec);
				retVal = loadDynamicResultDetails(retVal, dynamicResultVersionTable);
			}
		} else {
			new ResultVersionRecord();
		}
		return retVal;
	}
	
	/**
	 * Returns the table's record id for a dynamic result's report name and version, the id form
	 * that getVersionByID and removeVersionByID take.
	 */
	public int getDynamicResultVersionId(String report, int verNum) {
		int retVal = -1;
		DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
		retVal = dynamicResultVersionTable.getVersionRecordId(report, verNum);
		return retVal;
	}

	/**
	 * Unlike getCatalogVersionInfo, returns null when the resource has no versions; the
	 * placeholder object is discarded.
	 */
	private ResourceInfo getLatestCatalogVersion(int resID) {
		ResourceInfo retVal = new CatalogInfoImpl();
		CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
		CatalogVersionRecord rec =
			(CatalogVersionRecord) catalogVersionTable.getLatestVerRec(resID);
		if (rec != null)
			retVal = toCatalogInfo(rec);
		else
			retVal = null;
		return retVal;
	}

	private ResourceInfo getLatestLcVersion(int resID) {
		ResourceInfo retVal = new LCInfoImpl();
		LCVersionTable lcVersionTable = dataService.getLcVersionTable();
		LCVersionRecord rec =
			(LCVersionRecord) lcVersionTable.getLatestVerRec(resID);
		if (rec != null)
			retVal = toLcInfo(rec);
		else
			retVal = null;
		return retVal;
	}

	/**
	 * Used by adjustVersions, where a null result throws, so that loop relies on the stored
	 * version count matching the records.
	 */
	private ResourceInfo getEarliestCatalogVersion(int resID) {
		ResourceInfo retVal = new CatalogInfoImpl();
		CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
		CatalogVersionRecord rec =
			(CatalogVersionRecord) catalogVersionTable.getEarliestVerRec(resID);
		if (rec != null)
			retVal = toCatalogInfo(rec);
		else
			retVal = null;
		return retVal;
	}

	private LCInfo getEarliestLcVersion(int resID) {
		LCInfo retVal = new LCInfoImpl();
		LCVersionTable lcVersionTable = dataService.getLcVersionTable();
		LCVersionRecord rec =
			(LCVersionRecord) lcVersionTable.getEarliestVerRec(resID);
		if (rec != null)
			retVal = toLcInfo(rec);
		else
			retVal = null;
		return retVal;
	}

	private ResourceInfo getLatestReportVersion(int resID) {
		ResourceInfo retVal = new ReportInfoImpl();
		ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
		ReportVersionRecord rec =
			(ReportVersionRecord) reportVersionTable.getLatestVerRec(resID);
		if (rec != null)
			retVal = toReportInfo(rec);
		else
			retVal = null;
		return retVal;
	}

	private ResourceInfo getEarliestReportVersion(int resID) {
		ResourceInfo retVal = new ReportInfoImpl();
		ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
		ReportVersionRecord rec =
			(ReportVersionRecord) reportVersionTable.getEarliestVerRec(resID);
		if (rec != null)
			retVal = toReportInfo(rec);
		else
			retVal = null;
		return retVal;
	}

	/**
	 * Reads only the regular result table, even for negative ids.
	 */
	private ResourceInfo getLatestResultVersion(int resID) {
		ResultInfo retVal = new ResultInfoImpl();
		
		ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
		
		ResultVersionRecord rec =
			(ResultVersionRecord) resultVersionTable.getLatestVerRec(resID);
		if (rec != null) {
			retVal = toResultInfo(rec);
			retVal = loadResultDetails(retVal, resultVersionTable);
		} else
			retVal = null;
		return retVal;
	}

	/**
	 * Adds one entry per detail row to the info's sheet map, keyed by report id. An existing map
	 * is reused, so entries with other keys survive and entries with the same key are overwritten.
	 * With no detail rows the map is left as it was, possibly null.
	 */
	private ResultInfo loadResultDetails(ResultInfo info,
			ResultVersionTableNew resultVersionTable) {
		Vector resultDetailList = ((ResultVersionTableImpl)resultVersionTable).getResultDetailTable().
				getResultFiles(info.getResID(), info.getVersionNumber());
		if (resultDetailList != null && resultDetailList.size() > 0) {
			Hashtable resultSheets = info.getSheetsResultDetails();
			if (resultSheets == null)
				resultSheets = new Hashtable();
			for (int i = 0; i < resultDetailList.size(); ++i) {
				ResultDetailRecord detail = (ResultDetailRecord) resultDetailList.elementAt(i);
				resultSheets.put(detail.getReport(), detail);
			}
			info.setSheetsResultDetails(resultSheets);
		}
		return info;
	}
	
	/**
	 * Same merge as loadResultDetails, but the dynamic detail table is read by result name and
	 * version number rather than resource id.
	 */
	private ResultInfo loadDynamicResultDetails(ResultInfo info,
			DynamicResultVersionTable detailVersionTable) {
		Vector resultDetailList = ((DynamicResultVersionTableImpl)detailVersionTable).getResultDetailTable().
				getResultFiles(info.getName(), info.getVersionNumber());
		if (resultDetailList != null && resultDetailList.size() > 0) {
			Hashtable resultSheets = info.getSheetsResultDetails();
			if (resultSheets == null)
				resultSheets = new Hashtable();
			for (int i = 0; i < resultDetailList.size(); ++i) {
				DynamicResultDetailRecord detail = (DynamicResultDetailRecord) resultDetailList.elementAt(i);
				resultSheets.put(detail.getReport(), detail);
			}
			info.setSheetsResultDetails(resultSheets);
		}
		return info;
	}

	/**
	 * Ids below -1 read the dynamic table by mapped name; returns null when no version exists.
	 */
	private ResourceInfo getEarliestResultVersion(int resID) {
		ResultInfo retVal = new ResultInfoImpl();
		if (resID < -1) {
			DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
			ResultVersionRecord rec =
				(ResultVersionRecord) dynamicResultVersionTable.getEarliestVerRec(
						dataService.getResourceMapTable().getResource(resID));
			if (rec != null) {
				retVal = toResultInfo(rec);
				retVal = loadDynamicResultDetails(retVal, dynamicResultVersionTable);
			}
			else
				retVal = null;
		} else {
			ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
			ResultVersionRecord rec =
				(ResultVersionRecord) resultVersionTable.getEarliestVerRec(resID);
			if (rec != null) {
				retVal = toResultInfo(rec);
				retVal = loadResultDetails(retVal, resultVersionTable);
			}
			else
				retVal = null;
		}
		return retVal;
	}

	/**
	 * Maps version number to info; a failure to read the records is logged and yields an empty
	 * map, and of two records with the same number only the later one is kept.
	 */
	private IntKeyHashtable getCatalogVersionMap(int resID) {
		IntKeyHashtable retVal = new IntKeyHashtable();
		Vector allRecords = null;
		CatalogInfo tmpInfo;
		CatalogVersionTable catalogVersionTable = dataService.getCatalogVersionTable();
		try {
			allRecords = catalogVersionTable.getAllRecords(resID);
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
			return retVal;
		}
		for (int i = 0; i < allRecords.size(); i++) {
			tmpInfo = toCatalogInfo((CatalogVersionRecord) allRecords.elementAt(i));
			retVal.put(tmpInfo.getVersionNumber(), tmpInfo);
		}
		return retVal;
	}

	private IntKeyHashtable getLcVersionMap(int resID) {
		IntKeyHashtable retVal = new IntKeyHashtable();
		Vector allRecords = null;
		LCInfo tmpInfo;
		LCVersionTable lcVersionTable = dataService.getLcVersionTable();
		try {
			allRecords = lcVersionTable.getAllRecords(resID);
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
			return retVal;
		}
		for (int i = 0; i < allRecords.size(); i++) {
			tmpInfo = toLcInfo((LCVersionRecord) allRecords.elementAt(i));
			retVal.put(tmpInfo.getVersionNumber(), tmpInfo);
		}
		return retVal;
	}

	/**
	 * Null entries in the record list are skipped here, unlike in the catalog and LC maps.
	 */
	private IntKeyHashtable getReportVersionMap(int resID) {
		IntKeyHashtable retVal = new IntKeyHashtable();
		Vector allRecords = null;
		ReportInfo tmpInfo = null;
		ReportVersionTable reportVersionTable = dataService.getReportVersionTable();
		try {
			allRecords = reportVersionTable.getAllRecords(resID);
		} catch (Exception ex) {
			ServiceLogger.logError(ex);
			return retVal;
		}
		for (int i = 0; i < allRecords.size(); i++) {
			ReportVersionRecord rec = (ReportVersionRecord) allRecords.elementAt(i);
			if (rec != null) {
				tmpInfo = toReportInfo(rec);
				retVal.put(tmpInfo.getVersionNumber(), tmpInfo);
			}
		}
		return retVal;
	}

	/**
	 * Each info gets its sheet details loaded. Only the regular branch catches exceptions; errors
	 * from the dynamic table propagate.
	 */
	private IntKeyHashtable getResultVersionMap(int resID) {
		IntKeyHashtable retVal = new IntKeyHashtable();
		ResultInfo tmpInfo = null;
		Vector allRecords = null;
		
		if (resID < -1) {
			DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
			allRecords = dynamicResultVersionTable.getAllRecords(
					dataService.getResourceMapTable().getResource(resID));
			for (int i = 0; i < allRecords.size(); i++) {
				ResultVersionRecord rec = (ResultVersionRecord) allRecords.elementAt(i);
				tmpInfo = toResultInfo(rec);
				tmpInfo = loadDynamicResultDetails(tmpInfo, dynamicResultVersionTable);
				retVal.put(tmpInfo.getVersionNumber(), tmpInfo);
			}
		} else {
			ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
			try {
				allRecords = resultVersionTable.getAllRecords(resID);
				for (int i = 0; i < allRecords.size(); i++) {
					ResultVersionRecord rec = (ResultVersionRecord) allRecords.elementAt(i);
					tmpInfo = toResultInfo(rec);
					tmpInfo = loadResultDetails(tmpInfo, resultVersionTable);
					retVal.put(tmpInfo.getVersionNumber(), tmpInfo);
				}
			} catch (Exception ex) {
				ServiceLogger.logError(ex);
			}
		}
		return retVal;
	}

	/**
	 * Must be called before any method that deletes files; it replaces any previous manager
	 * without clearing it.
	 */
	public void setVersionFolderManager(String fmt) {
		this.folderManager = new VersionFolderManager(fmt);
	}

	public VersionFolderManager getVersionFolderManager() {
		return this.folderManager;
	}

	public void chgVerFldNum(int maxfNum) {
		folderManager.changeVersionFolderAmount(maxfNum);
	}

	public String getArchivePath(String fmt) {
		return folderManager.getArchivePath(fmt);
	}

	public void setSchedulingService(SchedulingService aService) {
		this.schedulingService = aService;
	}

	public boolean hasResultWithTaskID(String taskID) {
		return dataService.getResultVersionTableNew().hasResultWithTaskID(taskID);
	}

	/**
	 * Releases the folder manager and the scheduling service; afterwards the file-deleting methods
	 * fail until setVersionFolderManager is called again.
	 */
	public void clearMem() {
		folderManager.clearMem();
		folderManager = null;
		schedulingService = null;
	}

	/**
	 * Inverse of getFileWithoutHistDir: a stored relative name is prefixed with the history
	 * directory, which already ends in a separator.
	 */
	public String getFileWithHistory(String aRelaFile) {
		return histDir + aRelaFile;
	}

	/**
	 * Strips the history directory prefix so the tables store relative paths. With histDir
	 * /srv/history/ the path /srv/history/cat/a.cat becomes cat/a.cat, while a path outside the
	 * history directory is returned unchanged. The match is case-sensitive, and a null argument
	 * throws NullPointerException.
	 */
	public String getFileWithoutHistDir (String aFullFile) {
		String tmpStr = aFullFile;
		int pos = histDir.length();
		if (tmpStr.startsWith(histDir))
			tmpStr = tmpStr.substring(pos);
		return tmpStr;
	}

	/**
	 * Deletes every dynamic result built on the given catalog: for each record, first the archive
	 * of its result file (made absolute), then the record. Does nothing when no record matches.
	 */
	public void removeResultsByCatalog(int aCatalogID) {
		DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
		Vector allRecords = null;
		ResultVersionRecord rec = null;
		allRecords = dynamicResultVersionTable.getRecordsByCatalog(aCatalogID);
		if (allRecords == null || allRecords.size() == 0)
			return;
		for (int i = 0; i < allRecords.size(); i++) {
			rec = (ResultVersionRecord) allRecords.elementAt(i);
			folderManager.delVersionArchive(getFileWithHistory(rec.getResultFile()));
			dynamicResultVersionTable.deleteRecord(rec.getVersionName(), rec.getVersionID());
		}
	}
	
	/**
	 * Returns the regular result versions built on a report resource, without loading sheet
	 * details; when none exist it returns an empty vector, not null.
	 */
	public Vector getResultByReport(int resourceId) {
		Vector retVal = new Vector();
		ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
		Vector records = null;
		ResultVersionRecord rec = null;
		records = resultVersionTable.getRecordsByReport(resourceId);
		if (records == null || records.size() == 0)
			return retVal;
		for (int i = 0; i < records.size(); ++i) {
			rec = (ResultVersionRecord) records.elementAt(i);
			retVal.add(toResultInfo(rec));
		}
		return retVal;
	}
	
	/**
	 * Same as getResultByReport but selects regular results by catalog resource; sheet details are
	 * not loaded.
	 */
	public Vector getResultByCatalog(int resourceId) {
		Vector retVal = new Vector();
		ResultVersionTableNew resultVersionTable = dataService.getResultVersionTableNew();
		Vector records = null;
		ResultVersionRecord rec = null;
		records = resultVersionTable.getRecordsByCatalog(resourceId);
		if (records == null || records.size() == 0)
			return retVal;
		for (int i = 0; i < records.size(); ++i) {
			rec = (ResultVersionRecord) records.elementAt(i);
			retVal.add(toResultInfo(rec));
		}
		return retVal;
	}

	/**
	 * Removes expired dynamic results, deleting for each one its archive folder, then its
	 * parameter file, then its record. The infos come from toResultInfo alone, so sheet details
	 * from the detail table are not merged before the first-sheet fallback.
	 */
	public void expireDynamicResultDelete() {
		DynamicResultVersionTable dynamicResultVersionTable = dataService.getDynamicResultVersionTable();
		Vector records = dynamicResultVersionTable.getExpiredVersions();
		if (records == null || records.size() == 0)
			return;
		ResultVersionRecord rec = null;
		ResultInfo info;
		for (int i = 0; i < records.size(); ++i) {
			rec = (ResultVersionRecord) records.elementAt(i);
			info = toResultInfo(rec);
			String resultFileName = info.getResultFile();
			if (resultFileName == null || resultFileName.trim().length() == 0) {
				Hashtable resultSheets = info.getSheetsResultDetails();
				if (resultSheets != null) {
					Enumeration keyEnum = resultSheets.keys();
					if (keyEnum.hasMoreElements()) {
						ResultDetailedInfo detailed = (ResultDetailedInfo) resultSheets.get(
								(String)keyEnum.nextElement());
						resultFileName = detailed.getResult();
					}
				}
			}
			folderManager.delVersionArchiveFolder(info.getSpecifiedFolder(), resultFileName);
			deleteParamFile(info);
			dynamicResultVersionTable.deleteRecord(rec.getReportName(), rec.getVersionID());
		}
	}

	/**
	 * Copies a record into a new ResultInfoImpl; a null record yields null. A stored expiration of
	 * 0 becomes the epoch Date rather than null. Result and parameter file names are copied as
	 * stored, without the history prefix that report, catalog and LC files receive.
	 */
	private ResultInfo toResultInfo(ResultVersionRecord rec) {
		if (rec == null) {
			return null;
		}
		ResultInfo ret;
		ret = new ResultInfoImpl();
		ret.setVersionNumber(rec.getVersionID());
		ret.setName(rec.getVersionName());
		ret.setCreator(rec.getCreator());
		ret.setCreatedTime(rec.getCreatedTime());
		ret.setCatalogVerNum(rec.getCatalogVerNum());
		ret.setCatalogReourceId(rec.getCatalogResNum());
		ret.setReportVerNum(rec.getReportVerNum());
		ret.setReportResourceId(rec.getReportResNum());
		ret.setParamFile(rec.getParamFile());
		ret.setResultFile(rec.getResultFile());
		ret.setResultFormats(rec.getResultFmts());
		ret.setLaunchType(rec.getLaunchType());
		ret.setTaskId(rec.getTaskID());
		ret.setExpireationTime(new Date(rec.getExpirationTime()));
		ret.setExpire(rec.getExpire());
		ret.setExpireationMethod(rec.getExpireationMethod());
		ret.setSpecifiedFolder(rec.getSpecifiedFolder());
		ret.setReportAmount(rec.getReportAmount());
		ret.setResID(rec.getResourceID());
		return ret;
	}

	/**
	 * Unlike toResultInfo there is no null check, so callers test the record first; the report
	 * path is made absolute with the history directory.
	 */
	private ReportInfo toReportInfo(ReportVersionRecord rec) {
		ReportInfo ret;
		ret = new ReportInfoImpl();
		ret.setVersionNumber(rec.getVersionID());
		ret.setName(rec.getVersionName());
		ret.setCreator(rec.getCreator());
		ret.setCreatedTime(rec.getCreatedTime());
		ret.setReportFile(getFileWithHistory(rec.getReportFile()));
		return ret;
	}

	private CatalogInfo toCatalogInfo(CatalogVersionRecord rec) {
		CatalogInfo ret;
		ret = new CatalogInfoImpl();
		ret.setVersionNumber(rec.getVersionID());
		ret.setName(rec.getVersionName());
		ret.setCreator(rec.getCreator());
		ret.setCreatedTime(rec.getCreatedTime());
		ret.setCatalog(getFileWithHistory(rec.getCatalogFile()));
		return ret;
	}

	private LCInfo toLcInfo(LCVersionRecord rec) {
		LCInfo ret;
		ret = new LCInfoImpl();
		ret.setVersionNumber(rec.getVersionID());
		ret.setName(rec.getVersionName());
		ret.setCreator(rec.getCreator());
		ret.setCreatedTime(rec.getCreatedTime());
		ret.setLc(getFileWithHistory(rec.getLcFile()));
		ret.setAuthor(rec.getAuthor());
		ret.setAuthorEmail(rec.getAuthorEmail());
		ret.setBuildinDescription(rec.getBuildinDescription());
		return ret;
	}

	/**
	 * Records which formats of one sheet were viewed and when. A resID of -1 selects the dynamic
	 * detail table, addressed by report id and version; any other id, including those below -1,
	 * uses the regular table addressed by resource id.
	 */
	public void updateViewedFormats(int resID, String reportId,
			int verNum, String viewedFormats, long viewedTime) {
		if (resID == -1) {
			((DynamicResultVersionTableImpl)dataService.getDynamicResultVersionTable()).getResultDetailTable()
				.updateViewedFormats(reportId, verNum, viewedFormats, viewedTime);
		} else {
			((ResultVersionTableImpl)dataService.getResultVersionTableNew()).getResultDetailTable()
				.updateViewedFormats(resID, verNum, viewedFormats, viewedTime);
		}
	}
}
