/*
 * A Node that holds child Nodes, looked up by name or listed as Vectors, optionally for a given
 * User. It also carries a real path, archive and max version settings, a shared flag and a dynamic
 * resource switch.
 */
package jet.server.intf.resource;

import java.util.Vector;
import jet.server.intf.security.User;

public interface Folder extends Node {

	String getRealPath();
	void setRealPath(String realPath);
	void addChild(Node childNode);
	Vector getChildren(User user);
	Vector getChildren();
	boolean removeChild(Node childNode);
	boolean hasChild(String nodeName);
	Node getChild(String nodeName);
	Vector getPublicChildren();
	boolean isArchiveNewVersion();
	boolean isEnableArchivePolicy();
	int getMaxVersionAmount();
	void setMaxVersionAmount(int maxVersionAmount);
	boolean isShared();
	void replaceChildName(String orgName, String name);
	boolean isEnableDynamicResource();
	void setEnableDynamicResource(boolean enableDynamic);
	boolean isFakeFolder();
}
