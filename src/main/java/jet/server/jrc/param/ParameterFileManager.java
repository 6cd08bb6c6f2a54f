package jet.server.jrc.param;

import java.io.File;

import jet.cs.CSUtil;
import jet.server.api.RptServerException;
import jet.server.jrserver.JRRptServer;
import jet.server.log.ServiceLogger;
import jet.server.storage.Storage;
import jet.server.storage.StorageEnv;

/**
 * The manager of parameter files. It deletes parameter files based on the
 * decisions of a {@link DecisionManager}.
 * @see DecisionManager
 */
public class ParameterFileManager {
	private DecisionManager decisionManager;
	
	private String historyDir;
	
	private JRRptServer rptServer;
	
	private static ParameterFileManager instance;
	
	/**
	 * Returns the unique instance of ParameterFileManager, creating it with
	 * the given server on the first call.
	 * @param rptServer 
	 * @return the unique instance of ParameterFileManager
	 */
	public static ParameterFileManager getInstance(JRRptServer rptServer) {
		// Only the first server passed is used. Later calls ignore the argument and return the
		// existing instance.
		if (instance == null) {
			instance = new ParameterFileManager(rptServer);
		}
		return instance;
	}
	
	/**
	 * Returns the unique instance of ParameterFileManager. 
	 * <br><b>Warning:</b>getInstance(JRRptServer rptServer) must be called
	 * first, otherwise this returns null.
	 * @return the unique instance of ParameterFileManager
	 */
	public static ParameterFileManager getInstance() {
		return instance;
	}
	
	private void init() {
		this.decisionManager = new DecisionManager(rptServer);
		// The history directory is read once here. Later deletes use this path unless
		// setHistoryDir replaces it.
		this.historyDir = rptServer.getResourceManager().getHistDir();
	}
	
	/**
	 * Constructor of ParameterFileManager. 
	 * @param rptServer will be encapsulated in this object.
	 * @see #getInstance(JRRptServer)
	 */
	private ParameterFileManager(JRRptServer rptServer) {
		this.rptServer = rptServer;
		init();
	}
	
	/**
	 * Promotes the decision manager to a shared memory node.
	 */
	public void promoteToShareMemoryNode() {
		this.decisionManager.promoteToShareMemoryNode();
	}
	
	/**
	 * Deletes a parameter file from the history directory. If the file is not
	 * in the storage, the local file is deleted directly; otherwise the
	 * decision manager decides whether the local and storage files are deleted.
	 * @param filename name of the parameter file.
	 * @see DecisionManager#decideDelete(String)
	 */
	public void delete(String filename) throws RptServerException {
		// Null, empty or blank names are ignored.
		if (filename == null || filename.trim().length() <= 0) 
			return;
		
		File storageFile = null;
		// storage may has latecy, so we had better try to get storage file first
		try {
			// A lookup failure is logged and treated as "not in storage". That path deletes the
			// local file without asking the decision manager.
			storageFile = StorageEnv.getStorage().get(Storage.StorageRoot.HISTORY, filename);
		} catch (Throwable err) {
			ServiceLogger.logError(err, 3);
		} 
		
		// With no storage copy there is nothing to keep in step, so the local file is removed
		// unconditionally.
		if (null == storageFile) {
			(new File(historyDir, filename)).delete();
		} else {
			// Both copies are removed only when the decision manager agrees. A storage delete
			// failure is logged, and the local file stays deleted.
			if (decisionManager.decideDelete(filename)) {
				(new File(historyDir, filename)).delete();
				try {
					StorageEnv.getStorage().delete(Storage.StorageRoot.HISTORY, filename);
				} catch (Throwable err) {
					ServiceLogger.logError(err, 3);
				} 
			}
		}
	}
	
	/**
	 * Deletes a parameter file from the history directory, passing the
	 * time threshold flag to the decision manager.
	 * @param filename name of parameter file.
	 * @param ignoreTime ignoring time threshold.
	 * @see DecisionManager#decideDelete(String, boolean)
	 * @see #delete(String)
	 */
	public void delete(String filename, boolean ignoreTime) throws RptServerException {
		if (filename == null || filename.trim().length() <= 0) 
			return;
		
		File storageFile = null;
		// storage may has latency, so we had better try to get storage file first
		try {
			storageFile = StorageEnv.getStorage().get(Storage.StorageRoot.HISTORY, filename);
		} catch (Throwable err) {
			ServiceLogger.logError(err, 3);
		} 
		
		if (null == storageFile) {
			(new File(historyDir, filename)).delete();
		} else {
			// Same as delete(String), except that ignoreTime is passed to the decision.
			if (decisionManager.decideDelete(filename, ignoreTime)) {
				(new File(historyDir, filename)).delete();
				try {
					StorageEnv.getStorage().delete(Storage.StorageRoot.HISTORY, filename);
				} catch (Throwable err) {
					ServiceLogger.logError(err, 3);
				} 
			}
		}
	}
	
	/**
	 * Deletes the remaining parameter files (.param and .dparam) in the
	 * history directory, ignoring the time threshold.
	 */
	public void deleteUnused() throws RptServerException {
		// If historyDir is not a readable directory, listFiles returns null. The resulting
		// exception is logged and nothing is deleted.
		try {
			File his = new File(historyDir);
			File fs[] = his.listFiles();
			for (File f : fs) {
				if (f.isDirectory()) continue;
				String fname = f.getName();
				// Only files whose extension equals .param or .dparam, ignoring case, are
				// considered. Subdirectories and other files are skipped.
				if (CSUtil.getExtName(fname).equalsIgnoreCase(".param")) {
					// Always ignores the time threshold.
					delete(fname, true);
				} else if (CSUtil.getExtName(fname).equalsIgnoreCase(".dparam")) {
					delete(fname, true);
				}
			}
		} catch (Throwable err) {
			ServiceLogger.logError(err);
		}
	}
	
	/**
	 * Deletes the remaining parameter files (.param and .dparam) in the
	 * history directory using {@link #delete(String, boolean)}.
	 * @param ignoreTime ignoring time threshold
	 * @see #deleteUnused()
	 */
	public void deleteUnused(boolean ignoreTime) throws RptServerException {
		try {
			File his = new File(historyDir);
			File fs[] = his.listFiles();
			for (File f : fs) {
				if (f.isDirectory()) continue;
				String fname = f.getName();
				if (CSUtil.getExtName(fname).equalsIgnoreCase(".param")) {
					// Uses delete(String, boolean), so the decision manager receives ignoreTime
					// for each file.
					delete(fname, ignoreTime);
				} else if (CSUtil.getExtName(fname).equalsIgnoreCase(".dparam")) {
					delete(fname, ignoreTime);
				}
			}
		} catch (Throwable err) {
			ServiceLogger.logError(err);
		}
	}
	
	/**
	 * Returns the decision manager. This is for advanced users.
	 * @return the decision manager
	 * @see DecisionManager
	 */
	public DecisionManager getDecisionManager() {
		return this.decisionManager;
	}

	/**
	 * Sets the decision manager. This is for advanced user.
	 * @param decisionManager the decision manager
	 * @see DecisionManager
	 */
	public void setDecisionManager(DecisionManager decisionManager) {
		this.decisionManager = decisionManager;
	}

	/**
	 * Returns the recycle bin directory.
	 * @return the recycle bin directory
	 */
	public String getHistoryDir() {
		return historyDir;
	}

	/**
	 * Sets the recycle bin directory. This is for advanced user.
	 * @param historyDir the recycle bin directory
	 */
	public void setHistoryDir(String historyDir) {
		this.historyDir = historyDir;
	}

	/**
	 * Returns the report object that this object encapsulated.
	 * @return the report object that this object encapsulated.
	 * @see JRRptServer
	 */
	public JRRptServer getRptServer() {
		return rptServer;
	}

	/**
	 * Sets the report object.
	 * @param rptServer the report object.
	 * @see JRRptServer
	 */
	public void setRptServer(JRRptServer rptServer) {
		this.rptServer = rptServer;
	}
	
}
