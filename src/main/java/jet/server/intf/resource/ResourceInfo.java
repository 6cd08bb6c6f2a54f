/*
 * Basic record of a stored resource: its name, real path, int type, byte subtype, version number,
 * creator and creation time as a long.
 */
package jet.server.intf.resource;

public interface ResourceInfo {

	String getName();
	String getRealPath();
	void setName(String recName);
	int getResourceType();
	void setResourceType(int recType);
	int getVersionNumber();
	void setVersionNumber(int versionNumber);
	String getCreator();
	void setCreator(String creator);
	long getCreatedTime();
	void setCreatedTime(long createdTime);
	byte getResourceSubType();
	void setResourceSubType(byte resourceSubType);
}
