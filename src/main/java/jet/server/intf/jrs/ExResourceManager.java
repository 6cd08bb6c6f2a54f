/*
 * Extends ResourceManager with path lookups and one publishing operation. The path lookups cover
 * history files and directories, local, real and archive paths of resources, init parameters and
 * the home path. The publishing operation takes a catalog, a report, a temporary result, its
 * directories and two Properties for a user. Only getRealPath and publishResultToVersion declare
 * checked exceptions.
 */
package jet.server.intf.jrs;

import java.util.Properties;

import jet.server.api.ResourceManager;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.UnknownResource;

public interface ExResourceManager extends ResourceManager {

	String getRemoteHistFile(String file);
	String getRemoteHistDir();
	String getLocalPath(String path);
	/**
	 * This overload names a version; the one below does not.
	 */
	String getRealPath(String user, String resource, int versionNumber) throws Exception;
	String getRealPath(String user, String resource) throws Exception;
	String getInitParameter(String name);
	String getHomePath();
	String getArchivePath(String userID);
	String getFileWithoutHistDir(String paramFile);
	void publishResultToVersion(String cat, String rpt, String tempRst, String tmpDir, String rstDir, Properties params, Properties sheetProps, String userId) throws NoPrivilegeException, UnknownResource;
}
