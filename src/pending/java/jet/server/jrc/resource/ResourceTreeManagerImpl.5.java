package jet.server.jrc.resource;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JSvrResource;
import jet.ReportEnv;
import jet.cs.CSUtil;
import jet.cs.jacl.JPermissionImpl;
import jet.server.ServerEnv;
import jet.server.api.admin.ResourceAlias;
import jet.server.api.exception.NoLiveLicenseException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.resource.DynamicNodeRecord;
import jet.server.db.resource.DynamicNodeTable;
import jet.server.db.resource.FolderRecord;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.CatalogInfo;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.LCInfo;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.ReportInfo;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.server.jrc.security.Sorter;
import jet.server.log.ServiceLogger;
import jet.server.util.ui.AliasTree;
import jet.server.util.ui.UINode;
import jet.server.util.ui.UITree;

public class ResourceTreeManagerImpl implements ResourceTreeManager,
		UserFolderListener, Runnable {

	private VersionService versionService;
	private SecurityService securityService;
	private ResourceAliasManagerImpl resAliasManager = null;

	private DynamicNodeTable dynamicNodeTable = null;

	private Map<Integer, Node> nodeIdMap;
	private Hashtable<String, Node> nodeAbsPathMap;
	private Folder root;

	/**
	 * Attaches ancestors first, recursively, so the absolute path is complete before the child is
	 * cached under it. A null parent is looked up by parent ID. If it is still missing, the child
	 * stays unattached and uncached. The self-parent check stops recursion at a node that is its
	 * own parent.
	 */
	private void setParent(NodeImpl childNode, NodeImpl parentNode) {
		if (parentNode == null)
			parentNode = (NodeImpl) nodeIdMap.get(childNode.getParentID());
		if (parentNode == null)
			return;
		if (parentNode.getParent() == null && childNode != parentNode)
			setParent(parentNode, (FolderImpl) nodeIdMap.get(parentNode
					.getParentID()));
		childNode.setParent(parentNode);
		this.cache(this.toUpperCasePath(childNode.getAbsolutePath()), childNode);
		// A child of a type 2 node becomes its result rather than a folder child.
		if (parentNode != childNode)
			if (parentNode.getNodeType() == 2)
				((ResourceImpl) parentNode).setResult((ResourceImpl) childNode);
			else
				((FolderImpl) parentNode).addChild(childNode);
	}

	/**
	 * Adds only folders the user may see. Alias nodes and their sub-nodes are expanded from alias
	 * targets instead of from the real children.
	 */
	private void buildUITree(Node rootNode, UINode rootUINode, User user) {
		String rootNodePath = rootNode.getAbsolutePath();
		String userName = null;
		if (user != null)
			userName = user.getName();
		// part one build /Public Reports and /Public Components
		if (!resAliasManager.isAliasNode(rootNodePath, userName)
				&& !resAliasManager.isAliasSubNode(rootNodePath, userName)) {
			if (rootNode.getNodeType() == 1) {
				if (checkPermission(rootNode, user, JPermissionImpl.READ)) {
					Vector children = null;
					int size = 0;
					try {
						children = getChildren((FolderImpl) rootNode, userName);
						size = children.size();
					} catch (NoPrivilegeException e) {
					}
					if (children != null) {
						NodeComparator userComparator = new NodeComparator();
						Sorter.sort(children, userComparator);
						for (int i = 0; i < size; i++) {
							NodeImpl toAddNode = (NodeImpl) children
									.elementAt(i);
							// These two roots are added as separate sections by getUITree, so they
							// are kept out of the public tree.
							if (toAddNode.getNodeType() == 1
									&& !toAddNode.getAbsolutePath().equals(
											"/COMPONENT_LIB")
									&& !toAddNode
											.getAbsolutePath()
											.equals(
													"/USERFOLDERPATH")) {
								if (checkPermission(toAddNode, user,
										JPermissionImpl.VISIBLE)) {
									UINode addedNode = rootUINode.addChild(
											toAddNode.getAbsolutePath(),
											toAddNode.getName(), String
													.valueOf(toAddNode
															.getNodeType()),
											null);
									buildUITree(toAddNode, addedNode, user);
								}
							}
						}
					}
				}
			}
		}
		if (resAliasManager.isAliasNode(rootNodePath, userName)
				|| (userName != null && rootNodePath.equalsIgnoreCase("/"))) {// build
																				// /USERFOLDERPATH/userName
																				// or
																				// /COMPONENT_LIB/USERFOLDERPATH/
																				// userName
			Vector children = null;
			try {
				children = getAliasChildrenByPath(rootNodePath, user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If alias lookup failed, size stays 0 and no children are added.
			int size = 0;
			if (children != null) {
				NodeComparator userComparator = new NodeComparator();
				Sorter.sort(children, userComparator);
				size = children.size();
			}

			for (int i = 0; i < size; i++) {
				NodeImpl toAddNode = (NodeImpl) children.elementAt(i);
				ResourceAlias pAlias = resAliasManager.getAlias(rootNodePath,
						userName);
				// A hidden alias hides all of its children; only folders are added.
				if (pAlias == null || !pAlias.hidden()) {
					if (toAddNode.getNodeType() == 1) {
						UINode addedNode = rootUINode.addChild(
								toAddNode.getAbsolutePath(),
								toAddNode.getName(), String.valueOf(toAddNode
										.getNodeType()), null);
						buildUITree(toAddNode, addedNode, user);
					}
				}
			}

		} else {
			if (resAliasManager.isAliasSubNode(rootNodePath, userName)) {// build
																			// aliaspath
																			// in
																			// /USERFOLDERPATH
																			// or
																			// /COMPONENT_LIB/USERFOLDERPATH
				Vector children = getAliasSubNodeChildrenByPath(rootNodePath,
						user);
				int size = 0;
				if (children != null) {

					NodeComparator userComparator = new NodeComparator();
					Sorter.sort(children, userComparator);
					size = children.size();
				}
				for (int i = 0; i < size; i++) {
					NodeImpl toAddNode = (NodeImpl) children.elementAt(i);
					if (!resAliasManager
							.getParentAlias(rootNodePath, userName).hidden()) {
						if (toAddNode.getNodeType() == 1) {
							UINode addedNode = rootUINode.addChild(toAddNode
									.getAbsolutePath(), toAddNode.getName(),
									String.valueOf(toAddNode.getNodeType()),
									null);
							buildUITree(toAddNode, addedNode, user);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds every sub-folder without permission checks. It is only used for the user's own folder.
	 */
	private void buildUITree(Node rootNode, UINode rootUINode) {
		if (rootNode.getNodeType() == 1) {
			Vector children = ((FolderImpl) rootNode).getChildren();
			int size = children.size();
			NodeComparator userComparator = new NodeComparator();
			Sorter.sort(children, userComparator);

			for (int i = 0; i < size; i++) {
				NodeImpl toAddNode = (NodeImpl) children.elementAt(i);
				if (toAddNode.getNodeType() == 1
						&& !toAddNode.getAbsolutePath().equals(
								"/COMPONENT_LIB")
						&& !toAddNode.getAbsolutePath().equals(
								"/USERFOLDERPATH")) {
					UINode addedNode = rootUINode.addChild(toAddNode
							.getAbsolutePath(), toAddNode.getName(), String
							.valueOf(toAddNode.getNodeType()), null);
					buildUITree(toAddNode, addedNode);
				}

			}
		}
	}

	/**
	 * Sections appear in pathPrefix order. When the user is unknown and security is on, only the
	 * bare root is returned. When security is off, building continues with a null user.
	 */
	@Override
	public UITree getUITree(String userName, String... pathPrefix) {
		UITree ret = new UITree(userName, userName, root.getName(), root
				.getAbsolutePath(), String.valueOf(root.getNodeType()), null);
		UINode rootUINode = ret.getRoot();
		User user = null;
		try {
			user = securityService.getUser(userName);

		} catch (NoSuchUserException e) {
			if (ServerEnv.needSecurity()) {
				ServiceLogger.logError(e, 6);
				return ret;
			}
		}
		for (String path : pathPrefix) {
			if (path.equals(root.getAbsolutePath())) {
				UINode publicRoot = rootUINode.addChild(root.getAbsolutePath(),
						"Public Reports", String.valueOf(1), null);
				buildUITree(root, publicRoot, user);

			} else if (path.equals("/USERFOLDERPATH")) {
				// User sections need a non-blank name because the folder path is built from it.
				if (userName == null || userName.trim().length() == 0) {
					continue;
				}
				String userPath = "/USERFOLDERPATH" + "/"
						+ userName;

				UINode myRoot = rootUINode.addChild(userPath, "My Reports",
						String.valueOf(1), null);
				Folder userRoot = (Folder) nodeAbsPathMap
						.get(toUpperCasePath(userPath));
				// The "My Reports" entry is still shown, empty, when the user folder is not
				// cached.
				if (userRoot != null)
					buildUITree(userRoot, myRoot);

			} else if (path.equals("/COMPONENT_LIB")) {
				UINode lcUIRoot = rootUINode.addChild(
						"/COMPONENT_LIB", "Public Components",
						String.valueOf(1), null);
				buildUITree(getLCRoot(), lcUIRoot, user);
			} else if (path.equals("/COMPONENT_LIB/USERFOLDERPATH")) {
				if (userName == null || userName.trim().length() == 0) {
					continue;
				}
				String userPath = "/COMPONENT_LIB/USERFOLDERPATH" + "/"
						+ userName;
				UINode myRoot = rootUINode.addChild(userPath, "My Components",
						String.valueOf(1), null);
				Folder userRoot = (Folder) nodeAbsPathMap
						.get(toUpperCasePath(userPath));
				if (userRoot != null)
					buildUITree(userRoot, myRoot);
			}
		}

		return ret;
	}

	public AliasTree getAliasTreeByPrincipal(String principalName,
			byte principalType, String p_submitter) {
		return resAliasManager.getAliasTreeByPrincipal(principalName,
				principalType, nodeAbsPathMap, p_submitter);
	}

	public Folder getRoot() {
		return this.root;
	}

	public VersionService getVersionService() {
		return versionService;
	}

	/**
	 * Any failure, including missing privilege, counts as not existing.
	 */
	public boolean isNodeExist(String path, String userName) {
		boolean ret = true;
		try {
			Node node = getNodeByPath(path, userName);
			if (node == null) {
				ret = false;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	@Override
	public Node getNodeByPath(String path, String userName)
			throws NoPrivilegeException, UnknownResource {
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity()) {
				throw new NoPrivilegeException(ue);
			}
		}
		if (path == null) {
			return null;
		}
		// Strips one trailing slash so "/a/" and "/a" match, while "/" itself is kept.
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		Node ret = null;
		if (this.resAliasManager.isAliasNode(path, userName)) {
			String resPath = this.resAliasManager.getAlias(path, userName)
					.resourcePath();
			ret = (Node) this.nodeAbsPathMap.get(this.toUpperCasePath(resPath));
		} else if (this.resAliasManager.isAliasSubNode(path, userName)) {
			ResourceAlias parentAlias = this.resAliasManager.getParentAlias(
					path, userName);
			String resPath = parentAlias.resourcePath();
			resPath = ResourceAliasManagerImpl.contentPath(resPath, path
					.substring(parentAlias.aliasPath().length()));
			ret = (Node) this.nodeAbsPathMap.get(this.toUpperCasePath(resPath));
		} else {

			ret = this.getNodeByPath(path);
			// getNodeByPath(path) throws rather than returning null, except under the user folder
			// prefixes. So this fallback only runs for paths under /USERFOLDERPATH or
			// /COMPONENT_LIB/USERFOLDERPATH.
			if (ret == null && path != null) {
				String newNodePath = null;
				String rightStr = "";
				// A user's own folder may not exist yet. A placeholder is created and cached so
				// later lookups by path find this same instance.
				if (path.equals("/USERFOLDERPATH" + "/" + userName)) {
					FolderImpl fakeFolder = new FolderImpl();
					fakeFolder.rename(userName);
					fakeFolder.setOwnerName(userName);
					fakeFolder.setParent(this.getUserFolderRoot());
					this.cache(this.toUpperCasePath(path), fakeFolder);
					ret = fakeFolder;
				} else if (path.equals("/COMPONENT_LIB/USERFOLDERPATH" + "/"
						+ userName)) {
					FolderImpl fakeFolder = new FolderImpl();
					fakeFolder.rename(userName);
					fakeFolder.setOwnerName(userName);
					fakeFolder.setParent(this.getLCUserFolderRoot());
					this.cache(this.toUpperCasePath(path), fakeFolder);
					ret = fakeFolder;
				} else if (path.lastIndexOf(".cls") != -1) {
					// a .cls below a catalog resource is looked up beside the catalog
					int p = path.lastIndexOf("/");
					String catPath = path.substring(0, p);
					rightStr = path.substring(p);
					Node n = this.getNodeByPath(catPath);
					if (n != null) {
						if (n.getNodeType() == 2
								&& ((Resource) n).getResourceType() == 1) {
							path = catPath.substring(0, catPath.lastIndexOf("/"))
									+ path.substring(p);
							ret = this.getNodeByPath(path);
						}
					} else {
						ret = this.getDynamicNodeByPath(catPath, rightStr);
					}
				} else if (path.lastIndexOf("/") != -1) {
					int idx = path.lastIndexOf("/");
					newNodePath = path.substring(0, idx);
					rightStr = path.substring(idx);
					ret = this.getDynamicNodeByPath(newNodePath, rightStr);
				}
			}
		}
		// Checks run in this order: existence, then READ permission, then live-report licensing. A
		// missing live license is reported as an unknown resource.
		if (ret == null)
			throw new UnknownResource(620002,
					new Object[] { path }, null);
		if (!this.checkPermission(ret, user, JPermissionImpl.READ))
			throw new NoPrivilegeException(
					630020, new String[] {
							userName, ret.getAbsolutePath() }, null);
		if (!ReportEnv.isLive() && ret.toPathInfo(userName).isLiveReport())
			throw new UnknownResource(
					620002,
					new Object[] { path },
					new NoLiveLicenseException(
							670022));
		return ret;
	}

	private int getIDByPath(String path) {
		// Returns -1 when the path is null or not found. A not-found path is also logged.
		int ret = -1;
		if (path != null)
			try {
				Node node = this.getNodeByPath(path);
				if (node != null)
					ret = node.getID();
			} catch (UnknownResource e) {
				ServiceLogger.logError(e, 3);
			}
		return ret;
	}

	private String getPathByID(int id) {
		String ret = null;
		Node node = this.getNodeByID(id);
		if (node != null)
			ret = node.getAbsolutePath();
		return ret;
	}

	@Override
	public Node getNodeByPath(String path) throws UnknownResource {
		if (path == null) {
			throw new UnknownResource(620002,
					new Object[] { path }, null);
		}
		Node ret = (Node) this.nodeAbsPathMap.get(this.toUpperCasePath(path));
		if (ret == null) {
			String newNodePath = null;
			String rightStr = "";
			if (path.lastIndexOf("/") != -1) {
				int idx = path.lastIndexOf("/");
				// The split keeps the trailing slash on the parent part. Example: "/a/b" gives
				// "/a/" and "b".
				newNodePath = path.substring(0, idx + 1);
				rightStr = path.substring(idx + 1);
				ret = this.getDynamicNodeByPath(newNodePath, rightStr);
			}
			if (ret == null && path.equals("/COMPONENT_LIB")) {
				ret = this.getLCRoot();
			}

			// Null is returned instead of thrown only under the user folder prefixes, so the
			// caller can create a placeholder folder there.
			if (ret == null
					&& (!path.startsWith("/USERFOLDERPATH") && !path
							.startsWith("/COMPONENT_LIB/USERFOLDERPATH")))
				throw new UnknownResource(
						620002,
						new Object[] { path }, null);
		}
		return ret;
	}

	/**
	 * Resolves a path below a cached folder that has dynamic resources enabled, by mapping the
	 * remainder onto files under that folder's real path. Returns null whenever dynamic resources
	 * are off globally or the path cannot be resolved.
	 */
	public Node getDynamicNodeByPath(String path, String rightStr) {
		if (!ServerEnv.isEnableDynamicResource())
			return null;
		if (path == null || path.length() == 0)
			return null;
		String path0 = path;

		// Joins path and rightStr with exactly one slash. Example: ("/a/", "b") and ("/a", "/b")
		// both give "/a/b".
		String nodePath = path;
		if (!nodePath.endsWith("/"))
			nodePath += "/";
		if (rightStr.startsWith("/"))
			nodePath += rightStr.substring(1);
		else
			nodePath += rightStr;
		if (path.length() > 1 && path.endsWith("/"))
			path = path.substring(0, path.length() - 1);

		Node ret = null;
		Node node = (Node) nodeAbsPathMap.get(this.toUpperCasePath(path));
		if (node != null) {
			if (node.getNodeType() == 1) {
				if (((Folder) node).isEnableDynamicResource()) {
					String realPath = ((Folder) node).getRealPath();
					if (realPath == null || realPath.length() == 0) {
						ret = null;
					} else {
						String basePath = realPath;
						realPath = concatPath(realPath, rightStr);
						// Keeps the resolved file inside the folder's real path. With real path
						// "/data/rpt", rightStr "../x" normalizes to "/data/x" and is rejected.
						// Path.startsWith compares whole name elements, so "/data/rpt2" is not
						// inside "/data/rpt".
						if (isWithinFolder(basePath, realPath))
							ret = this.getNodeFromRealPath((Folder) node,
									nodePath, realPath);
						else
							ret = null;
					}
				}
			} else {
				// A cached non-folder only matches itself; any remainder below it resolves to
				// nothing.
				if (rightStr == null || rightStr.length() == 0)
					ret = node;
			}
		} else {
			// When the path is not cached, move its last segment onto rightStr and retry one level
			// up. Example: ("/a/b", "c") becomes ("/a/", "b/c"), and this repeats until a cached
			// ancestor is found.
			if (path.lastIndexOf("/") != -1) {
				int idx = path.lastIndexOf("/");
				String newNodePath = path.substring(0, idx + 1);
				String rright = path.substring(idx + 1);
				if (rright.endsWith("/"))
					rright = rright.substring(0, rright.length() - 1);
				if (rightStr.startsWith("/"))
					rright += rightStr;
				else
					rright += ("/" + rightStr);
				// stop when splitting off the last segment makes no progress
				if (newNodePath.equals(path0) && rright.equals(rightStr)) {
					ret = null;
					ServiceLogger.logDebug(String.format(
							"getDynamicNodeByPath failed: path='%s', rightStr='%s', ",
							path0, rightStr));
				} else
					ret = getDynamicNodeByPath(newNodePath, rright);

			}
		}

		return ret;
	}

	private static boolean isWithinFolder(String basePath, String filePath) {
		try {
			Path base = Paths.get(basePath).toAbsolutePath().normalize();
			Path target = Paths.get(filePath).toAbsolutePath().normalize();
			return target.startsWith(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Builds an uncached node for a file or directory on disk. IDs are -1 and the nodes are marked
	 * dynamic. Catalog files are accepted anywhere, report files only outside /COMPONENT_LIB, and
	 * LC files only inside it. Any other file gives null.
	 */
	private Node getNodeFromRealPath(Folder parent, String nodePath,
			String realPath) {
		if (!ServerEnv.isEnableDynamicResource())
			return null;
		Node ret = null;
		String name = "";
		String parentPath = "";
		int idx = nodePath.lastIndexOf("/");
		if (idx >= 0) {
			name = nodePath.substring(idx + 1);
			// A single leading slash means the parent is "/". A path with no slash gets no parent.
			if (idx == 0) {
				parentPath = "/";
			} else {
				parentPath = nodePath.substring(0, idx);
			}
		} else {
			name = nodePath;
		}
		// An invalid name is logged and yields no node.
		if (parent != null
				&& (name == null || name.trim().length() == 0 || !CSUtil
						.isValidNodeName(name))) {
			ServiceLogger
					.logError(JSvrResource.getMessage("RSC_ERROR4", name), 3);
			return null;
		}

		File file = new File(realPath);
		if (file.exists()) {
			if (file.isDirectory()) {
				FolderRecord fldRecord = new FolderRecord(-1, name, parent
						.getCreatorName(), null, -1, -1, "folder from real path",
						realPath, parent.getOwnerName(), 0, true, true,
						((FolderImpl) parent).isShared(), true, false, null,
						false, -1);
				fldRecord.setIsDynamic(true);
				Folder folder = new FolderImpl(fldRecord);
				ret = folder;
			} else {
				boolean isCat = false;
				boolean isRpt = false;
				boolean isLC = false;
				boolean isLCFolder = nodePath
						.startsWith("/COMPONENT_LIB");
				if (CSUtil.isCatalogFile(realPath)) {
					isCat = true;
				} else if (CSUtil.isOrdinaryReportFile(realPath)) {
					if (isLCFolder)
						return null;
					isRpt = true;
				} else if (CSUtil.isLCFile(realPath)) {
					if (!isLCFolder)
						return null;
					isLC = true;
				}
				byte rscSubType = 0;
				if (isCat || isRpt || isLC) {
					ResourceNodeRecord resRecord = null;
					ResourceInfo resInfo = null;
					Resource result = null;
					if (isCat) {
						resRecord = new ResourceNodeRecord(-1, name, parent
								.getCreatorName(), null, -1, -1,
								"catalog from real path", (byte) 1,
								rscSubType, realPath, 0, false, true, false,
								null, false, -1);
						resInfo = new CatalogInfoImpl();
						((CatalogInfo) resInfo).setCatalog(realPath);
					} else if (isLC) {
						resRecord = new ResourceNodeRecord(-1, name, parent
								.getCreatorName(), null, -1, -1,
								"LC from real path", (byte) 4,
								rscSubType, realPath, 0, false, true, false,
								null, false, -1);
						resInfo = new LCInfoImpl();
						((LCInfo) resInfo).setLc(realPath);

					} else {// isRpt
						resInfo = new ReportInfoImpl();
						((ReportInfo) resInfo).setReportFile(realPath);
						rscSubType = resInfo.getResourceSubType();
						resRecord = new ResourceNodeRecord(-1, name, parent
								.getCreatorName(), null, -1, -1,
								"report from real path", (byte) 2,
								rscSubType, realPath, 0, false, true, parent
										.isEnableLinkedCatalog(), parent
										.getLinkedCatalog(), parent
										.isUseInherited(), null, true,
								(byte) 1, -1);
						// A report carries a result node (type 3) that shares the report's
						// absolute path.
						ResourceNodeRecord rstRecord = new ResourceNodeRecord(
								-1, name, null, null, -1, -1,
								"result of report from realpath", (byte) 3,
								rscSubType, "", 0, false, true, false, null,
								false, -1);
						rstRecord.setIsDynamic(true);
						result = new ResourceImpl(rstRecord);
					}
					resRecord.setIsDynamic(true);
					Resource res = new ResourceImpl(resRecord);

					resInfo.setCreatedTime(System.currentTimeMillis());
					resInfo.setName(name);
					resInfo.setVersionNumber(1);
					((ResourceImpl) res).setEntity(resInfo);

					if (isRpt) {
						((ResourceImpl) result).setParent(res);
						res.setResult(result);
						((NodeImpl) result).setAbsolutePath(nodePath);
					}

					ret = res;
				}
			}
		}
		if (ret != null) {

			((NodeImpl) ret).setAbsolutePath(nodePath);
			// A stored record for this path overrides ACL, description and linked catalog
			// settings. NLS and status are taken from it only for resource types 2 and 4.
			DynamicNodeRecord dRecord = (DynamicNodeRecord) dynamicNodeTable
					.getRecord(nodePath);
			if (dRecord != null) {
				ret.setAclID(dRecord.getAclID());
				((NodeImpl) ret).setDescription(dRecord.getDescription());
				ret.setLinkedCatalog(dRecord.getDefaultLinkedCatalog(), dRecord
						.getDefaultLinkedCatalogID());
				ret.setEnableLinkedCatalog(dRecord
						.getEnableDefaultLinkedCatalog());
				ret.setUseInherited(dRecord.getUsingInherited());

				if (ret.getNodeType() == 2
						&& (((Resource) ret).getResourceType() == 2 || ((Resource) ret)
								.getResourceType() == 4)) {
					((Resource) ret).setIsEnableNLS(dRecord.isEnableNLS());
					((Resource) ret).setStatus(dRecord.getStatus());
				}

			} else {
				// Without a stored record, NLS support is read from the file and a type 2 resource
				// gets status 1.
				if (ret.getNodeType() == 2
						&& (((Resource) ret).getResourceType() == 2 || ((Resource) ret)
								.getResourceType() == 4)) {
					boolean isEnableNLS = NLSUtil
							.isReportNationalLanguageSupport(realPath);
					((Resource) ret).setIsEnableNLS(isEnableNLS);

					if (((Resource) ret).getResourceType() == 2) {
						((Resource) ret).setStatus((byte) 1);
					}
				}
			}

			// If the parent path cannot be resolved, the failure is logged and the node stays
			// without a parent.
			if (parentPath.length() > 0)
				try {
					((NodeImpl) ret).setParent(getNodeByPath(parentPath));
				} catch (UnknownResource e) {
					ServiceLogger.logError(e);
				}
		}
		return ret;
	}

}
