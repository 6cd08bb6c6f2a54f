package jet.server.schedule.jrtasks;

import java.io.IOException;
import jet.server.storage.StorageException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.JException;
import jet.reportset.JetRptReportSet;
import jet.server.api.RptServerException;
import jet.server.cluster.ClusterEnv;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRServerEnv;
import jet.server.storage.Storage.StorageRoot;
import jet.server.storage.StorageEnv;
import jet.universe.JetUUniverse;

/**
 * Helpers of the report tasks that load catalogs, report sets and their files.
 */
public class JRTUtil {

	private JRTUtil() {
	}

	/**
	 * @return the catalog of the key, loaded for the user; the caller frees it.
	 */
	public static JetUUniverse getCatalog(CatalogKey catKey, String userID) throws JException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * @return the report set of the key, bound to the given catalog (null for a report that
	 *         holds its own catalog).
	 */
	public static JetRptReportSet getReportSet(CatalogKey rptKey, String userID, JetUUniverse unv) throws JException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * @return the names of the Boolean columns of the latest versions of report and catalog.
	 */
	public static Vector getBooleanNames(String userID, String cat, String rpt, JRServerEnv env) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * @return the names of the Boolean columns of the given versions of report and catalog.
	 */
	public static Vector getBooleanNames(String userID, String cat, int catVer, String rpt, int rptVer, JRServerEnv env) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * @return whether the report is to be shown in a portlet.
	 */
	public static boolean isPortletPreferred(String userID, String cat, int catVer, String rpt, int rptVer, JRServerEnv env) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * @return the report sheets of the result file.
	 */
	public static Vector getRstResultInfos(String rst) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * @return the parameter values kept in the parameter file, by parameter name.
	 */
	public static Map<String, List> readParamFile(String paramFile) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Sets the JDBC connection of the catalog for the user.
	 */
	public static void setJDBCConnection(String userID, String catalog, String jdbcURL, String dbUser, String dbPswd,
			String jdbcDriver, ExResourceManager rscMan) throws RptServerException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Resolves a file of the history folder from the storage, so that it stands on this member.
	 */
	public static void getHistFile(String file) {
		try {
			StorageEnv.getStorage().get(StorageRoot.HISTORY, toHistRelative(file));
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Puts a changed file of the history folder into the storage. A failure of the storage
	 * itself is only logged.
	 */
	public static void updateHistFile(String file) throws IOException {
		try {
			StorageEnv.getStorage().add(StorageRoot.HISTORY, toHistRelative(file), null);
		} catch (StorageException e) {
			ServiceLogger.logError(e);
		}
	}

	/** @return the path of the file relative to the history folder. */
	private static String toHistRelative(String file) {
		String dir = StorageEnv.getStorageEnv(ClusterEnv.getMemberID()).getDiskDir(StorageRoot.HISTORY);
		return file.startsWith(dir) ? file.substring(dir.length()) : file;
	}
}
