/*
 * Represents one folder node of an in-memory resource tree. It wraps a FolderRecord holding the
 * persisted settings and keeps child nodes in a Hashtable keyed by name. Keys are upper-cased so
 * that lookups ignore case, except in the folder whose absolute path is "/USERFOLDERPATH", where
 * names keep their exact case. setParent recomputes the absolute path and setAbsolutePath switches
 * that exception on, so every key-based method must apply the same rule as addChild. The archive
 * getters return effective values derived from the record rather than its raw flags.
 */
package jet.server.jrc.resource;

import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.api.PathInfo;
import jet.server.db.resource.FolderRecord;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.security.User;

public class FolderImpl extends NodeImpl implements Folder {
	private FolderRecord folderRecord;
	private Hashtable children;
	/**
	 * Set only by setAbsolutePath and never cleared afterwards.
	 */
	private boolean isUserFolderRoot = false;

	/**
	 * 创建一个以空记录为基础的虚拟文件夹
	 */
	public FolderImpl() {
		// Backed by an empty record and marked as fake, which isFakeFolder reports.
		this(new FolderRecord());
		this.fakeNode = true;
	}

	public FolderImpl(String path) {
		super(path);
		setNodeType((byte) 1);
	}

	public FolderImpl(FolderRecord folderRecord) {
		super(folderRecord);
		this.folderRecord = folderRecord;
		children = new Hashtable();
	}

	/**
	 * Drops the record and the children before the base class removes the node, so any getter that
	 * reads the record afterwards throws NullPointerException.
	 */
	public void remove() {
		this.folderRecord = null;
		children.clear();
		super.remove();
	}

	public String getRealPath() {
		return folderRecord.getRealPath();
	}

	public void setRealPath(String realPath) {
		this.folderRecord.setRealPath(realPath);
	}

	public void addChild(Node childNode) {
		if (isUserFolderRoot)
			children.put(childNode.getName(), childNode);
		else
			children.put(childNode.getName().toUpperCase(), childNode);
	}

	/**
	 * The user argument is not consulted; this returns the same fresh Vector of all children as
	 * getChildren(), but without synchronizing.
	 */
	public Vector getChildren(User user) {
		Vector ret = new Vector();
		Enumeration e = children.elements();
		while (e.hasMoreElements()) {
			ret.addElement(e.nextElement());
		}
		return ret;
	}

	/**
	 * Copies into a new Vector, so callers can change the result without touching the child table.
	 */
	public synchronized Vector getChildren() {
		Vector ret = new Vector();
		Enumeration e = children.elements();
		while (e.hasMoreElements()) {
			ret.addElement(e.nextElement());
		}
		return ret;
	}

	public boolean removeChild(Node childNode) {
		// Uses the same key rule as addChild; a child keyed under the other rule is not found, and
		// false is returned.
		String key = isUserFolderRoot ? childNode.getName() : childNode.getName().toUpperCase();
		if (children.containsKey(key)) {
			children.remove(key);
			return true;
		}
		return false;
	}

	public String getOwnerName() {
		return folderRecord.getOwnerName();
	}

	public void setOwnerName(String ownerName) {
		folderRecord.setOwnerName(ownerName);
	}

	/**
	 * 当该节点为Folder时，检查用户
	 */
	public boolean checkPermission(User user, Permission permission) {
		// The permission argument is not consulted. Only an owner whose name equals the user's
		// name, or a valid admin, passes; with a null owner only admins pass.
		String ownerName = getOwnerName();
		// 拥有者和系统管理员才有权限
		if ((ownerName != null && ownerName.equals(user.getName())) || isValidAdminUser(user))
			return true;
		return false;
	}

	public String toString() {
		return "FolderImpl@" + this.hashCode() + "[" + super.toString() + ", childNum=" + children.size() + ", isRoot="
				+ isRoot() + "]";
	}

	/**
	 * @see jet.server.intf.resource.Folder#hasChild(String)
	 */
	public boolean hasChild(String nodeName) {
		return children.containsKey(isUserFolderRoot ? nodeName : nodeName.toUpperCase());
	}

	/**
	 * @see jet.server.intf.resource.Folder#getChild(String)
	 */
	public Node getChild(String nodeName) {
		if (isUserFolderRoot)
			return (Node) children.get(nodeName);
		else
			return (Node) children.get(nodeName.toUpperCase());
	}

	/**
	 * 重载，除了父类方法的实现之外，还要重新设置本目录的绝对路径
	 */
	public void setParent(Node parent) {
		super.setParent(parent);
		String parentAbsolutePath = parent.getAbsolutePath();
		// Avoids a doubled slash under the root: parent "/" gives "/Name", parent "/A" gives
		// "/A/Name".
		if (!parentAbsolutePath.endsWith("/"))
			parentAbsolutePath += "/";
		setAbsolutePath(parentAbsolutePath + folderRecord.getName());
	}

	/**
	 * To PathInfo
	 * 
	 * @param userName
	 * @return
	 */
	public PathInfo toPathInfo(String userName) {
		// Copies effective values from the derived getters, not raw record flags, so a folder with
		// the policy off reports archiving on.
		PathInfoImpl pathInfo = super.getPathInfo(userName);
		pathInfo.setRealPath(getRealPath());
		pathInfo.setArchiveNewVersion(isArchiveNewVersion());
		pathInfo.setMaxVersionAmount(getMaxVersionAmount());
		pathInfo.setEnableArchivePolicy(isEnableArchivePolicy());
		pathInfo.setShared(isShared());
		pathInfo.setEnableDynamicResource(isEnableDynamicResource());
		return pathInfo;
	}

	public Vector getPublicChildren() {
		Vector ret = new Vector();

		// Dropping the leading slash and upper-casing gives "USERFOLDERPATH" and "COMPONENT_LIB".
		// Outside the user root keys are upper-cased, so a child named "userFolderPath" is skipped
		// too.
		String invalidName = "/USERFOLDERPATH".substring(1).toUpperCase();
		String invalidName1 = "/COMPONENT_LIB".substring(1).toUpperCase();
		Enumeration e = children.keys();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			if (!name.equals(invalidName) && !name.equals(invalidName1))
				ret.addElement(children.get(name));
		}
		return ret;
	}

	/**
	 * 通过Hashtable设置属性
	 * 
	 * @param htProps
	 * @return
	 */
	public boolean setProperties(Hashtable htProps) {
		int maxVersion = CSUtil.parseInt((String) htProps.get("jrs.maxversion"), 0);
		boolean archiveNewVersion = CSUtil.getBoolean((String) htProps.get("jrs.archive_new_version"),
				false);
		String realPath = (String) htProps.get("jrs.node_real_path");
		boolean enableArchivePolicy = CSUtil.getBoolean(
				(String) htProps.get("jrs.enable_archive_policy"), false);
		boolean shared = CSUtil.getBoolean((String) htProps.get("jrs.node_share"), false);
		boolean enableDynamicResource = CSUtil.getBoolean((String) htProps.get("jrs.enable_dynamic_resource"),
				false);

		boolean changed = false;
		// The real path compares case-insensitively, so a path that differs only in letter case
		// does not count as a change.
		if (maxVersion != folderRecord.getMaxVersionAmount() || archiveNewVersion != folderRecord.isArchiveNewVersion()
				|| (realPath == null && folderRecord.getRealPath() != null)
				|| (realPath != null && !realPath.equalsIgnoreCase(folderRecord.getRealPath()))
				|| enableArchivePolicy != folderRecord.isEnableArchivePolicy() || shared != folderRecord.isShared()
				|| enableDynamicResource != folderRecord.isEnableDynamicResource()) {
			// All six settings are written together once any one differs, and the return value
			// tells the caller whether the record changed.
			changed = true;
			folderRecord.setMaxVersionAmount(maxVersion);
			folderRecord.setArchiveNewVersion(archiveNewVersion);
			folderRecord.setRealPath(realPath);
			folderRecord.setEnableArchivePolicy(enableArchivePolicy);
			// 扩展增加共享功能
			folderRecord.setShared(shared);
			folderRecord.setEnalbeDynamicResource(enableDynamicResource);
		}
		return changed;
	}

	/**
	 * 是否封存新版本
	 * 
	 * @return
	 */
	public boolean isArchiveNewVersion() {
		// With the archive policy off this always reports true, whatever the record stores.
		if (isEnableArchivePolicy()) {
			return folderRecord.isArchiveNewVersion();
		}
		return true;
	}

	/**
	 * 是否启用封存策略
	 * 
	 * @return
	 */
	public boolean isEnableArchivePolicy() {
		return folderRecord.isEnableArchivePolicy();
	}

	/**
	 * 最多保存版本数量
	 * 
	 * @return
	 */
	public int getMaxVersionAmount() {
		// Together with isArchiveNewVersion: with the policy off, the stored maximum is returned;
		// with the policy on and archiving off, 0 is returned.
		if (isArchiveNewVersion()) {
			return folderRecord.getMaxVersionAmount();
		}
		return 0;
	}

	/**
	 * 设置最多版本数(用于将信息同步至folder)
	 */
	public void setMaxVersionAmount(int maxVersionAmount) {
		folderRecord.setMaxVersionAmount(maxVersionAmount);
	}

	/**
	 * 扩展属性，文件夹是否被共享
	 * 
	 * @return
	 */
	public boolean isShared() {
		return folderRecord.isShared();
	}

	public void setShared(boolean shared) {
		folderRecord.setShared(shared);
	}

	/**
	 * Re-keys the child under the new name, keyed by the same case rule as addChild. Does nothing if the old name is absent.
	 */
	public void replaceChildName(String orgName, String name) {
		// An existing child under the new key is overwritten by put.
		Object orgNode = children.remove(isUserFolderRoot ? orgName : orgName.toUpperCase());
		if (orgNode != null) {
			children.put(isUserFolderRoot ? name : name.toUpperCase(), orgNode);
		}
	}

	public boolean isEnableDynamicResource() {
		return folderRecord.isEnableDynamicResource();
	}

	public void setEnableDynamicResource(boolean enableDynamic) {
		folderRecord.setEnalbeDynamicResource(enableDynamic);
	}

	public boolean isFakeFolder() {
		return fakeNode;
	}

	public void setAbsolutePath(String path) {
		super.setAbsolutePath(path);
		// Only the exact path "/USERFOLDERPATH" switches to case-sensitive keys; its subfolders
		// keep upper-cased keys.
		if (getAbsolutePath().equals("/USERFOLDERPATH")) {
			isUserFolderRoot = true;
		}
	}
}
