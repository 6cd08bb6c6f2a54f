/*
 * Contract for an entry of the resource tree. An entry has an int ID, a name, an absolute path, a
 * parent and a byte node type, and it carries a java.security.acl Acl with an ACL ID;
 * checkPermission answers for a User and a Permission. An entry also holds owner and creator
 * names, a description, a linked catalog path and ID, and an inherited flag. setProperties and
 * setNodeProperties apply a Hashtable of settings and return a boolean.
 */
package jet.server.intf.resource;

import java.security.acl.Acl;
import java.security.acl.Permission;
import java.util.Hashtable;
import jet.server.api.PathInfo;
import jet.server.intf.security.User;

public interface Node {

	String getDescription();
	Acl getAcl();
	boolean removeAcl(User user);
	String getName();
	void rename(String name);
	String getAbsolutePath();
	Node getParent();
	void setParent(Node aParent);
	void remove();
	String getCreatorName();
	long getCreateTime();
	boolean checkPermission(User _user,Permission _permission);
	int getID();
	boolean isRoot();
	int getParentID();
	byte getNodeType();
	void setAbsolutePath(String absolutePath);
	void setDescription(String description);
	PathInfo toPathInfo(String userID);
	int getAclID();
	void setAclID(int aclID);
	String getOwnerName();
	void setOwnerName(String aOwner);
	boolean isOwnerOrCreator(String userName);
	boolean setNodeProperties(Hashtable htProps);
	boolean setProperties(Hashtable htProps);
	boolean isDynamic();
	boolean isEnableLinkedCatalog();
	void setEnableLinkedCatalog(boolean isLinkFile);
	String getLinkedCatalog();
	int getLinkedCatalogID();
	void setLinkedCatalog(String linkedFilePath,int fileID);
	boolean isUseInherited();
	void setUseInherited(boolean isUseInherited);
}
