/*
 * Describes one version of a resource: its id, number, name, creator, creation time, and a real
 * path that can be reset.
 */
package jet.server.api;

import java.util.Date;

public interface VersionRecord {
	public String getResourcePath();

	public String getVersionID();

	public int getVersionNumber();

	public String getVersionName();

	public Date getCreatedTime();

	public String getCreator();

	public String getRealPath();

	public void setRealPath(String realPath);
}
