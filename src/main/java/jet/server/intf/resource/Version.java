/*
 * A Node for one numbered version of a resource. It carries its entity ResourceInfo, version name,
 * resource ID and author fields, and converts to a VersionRecord through a ResourceTreeManager.
 */
package jet.server.intf.resource;

import jet.server.api.VersionRecord;

public interface Version extends Node {

	int getVersionNumber();
	void setVersionNumber(int versionNumber);
	ResourceInfo getEntity();
	void setEntity(ResourceInfo entity);
	String getVersionName();
	int getResourceID();
	VersionRecord toVersionRecord(ResourceTreeManager treeManager, String loginName);
	String getAuthor();
	String getAuthorEmail();

	void setVersionName(String name);
}
