package jet.server.schedule;

import jet.server.api.exception.UnknownResource;

/**
 * What the report tasks need of the server's resources: the files behind resource paths.
 */
public interface JRServerEnv {

	/** @return the file of the latest version of the resource. */
	String getRealPath(String user, String resource) throws Exception;

	/** @return the file of the given version of the resource. */
	String getRealPath(String user, String resource, int versionNumber) throws Exception;

	/** @return the number of the latest version of the resource. */
	int getLatestVersionNumber(String resourcePath, String userID) throws UnknownResource;
}
