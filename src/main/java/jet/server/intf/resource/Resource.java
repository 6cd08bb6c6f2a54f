/*
 * A Node with numbered Versions, which can be listed, fetched, added or removed with or without a
 * User. It also carries an entity ResourceInfo, a result Resource, a max version amount, and a
 * byte type, subtype and status, with NLS and archive flags.
 */
package jet.server.intf.resource;

import java.util.Hashtable;
import java.util.Vector;
import jet.server.intf.security.User;

public interface Resource extends Node {

	Vector getVersions(User user);
	Vector getVersions();
	Version getVersion(int versionNumber, User user);
	Version getVersion(int versionNumber);
	void addVersion(Version version, User user);
	void addVersion(Version version);
	void removeVersion(int versionNumber, User user);
	ResourceInfo getEntity();
	void setEntity(ResourceInfo entity);
	String getRealDir();
	int getMaxVersionAmount();
	void setMaxVersionAmount(int maxVersionAmount);
	byte getResourceType();
	byte getResourceSubType();
	Resource getResult();
	void setResult(Resource result);
	void removeVersions();
	int getLatestVersionNumber();
	boolean isArchiveNewVersion();
	boolean isEnableArchivePolicy();
	boolean isEnableNLS();
	void setIsEnableNLS(boolean isEnableNLS);
	void setStatus(byte status);
	byte getStatus();
	boolean setStatusProps(Hashtable htProps);
}
