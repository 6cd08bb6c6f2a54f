/*
 * Stores, lists, reads, copies and deletes per-user upload files in the active realm by pairing
 * two back ends. The file service moves bytes using absolute paths, while the Storage index under
 * the REALM root lists and tracks entries by relative paths. The constructor resolves the realm
 * directory, active realm, storage and file service once, and every later call relies on those
 * fields. Each public method builds its paths through getUploadPath, which checks the user, folder
 * and file name before joining them. Failures are logged through ServiceLogger; removeUpload only
 * logs storage and I/O errors, while the other public methods rethrow, wrapping non-Exception
 * throwables.
 */
package jet.server.jrc.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.RptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.JRRemoteFileService;
import jet.server.log.ServiceLogger;
import jet.server.storage.Storage;
import jet.server.storage.Storage.StorageRoot;
import jet.server.storage.StorageEnv;
import jet.server.storage.StorageException;
import jet.server.storage.StoragePathInfo;

public class AdhocResourceManagerImpl implements AdhocResourceManager {

	public static final String UPLOAD_FOLDER = "upload";
	private String realmsPath;
	private String realm;
	/**
	 * Separator reported by the file service and used for every join in built paths and in copyTo;
	 * it stays null if the constructor fails before reading it.
	 */
	private String fileSeparator;
	private JRRemoteFileService fileService;
	private Storage storage;

	public AdhocResourceManagerImpl(RptServer server) {
		// Any failure is logged and swallowed, which leaves null every field assigned after the
		// failing step.
		try {
			realmsPath = HttpUtil.getRealmDir();
			realm = server.getAdminService().getSecurityAdminService().getActiveRealm();
			storage = StorageEnv.getStorage();
			if (HttpUtil.isRemoteServer()) {
				fileService = (JRRemoteFileService) HttpUtil.getRemoteFileService();
			} else {
				String host = ServerEnv.getLocalRMIHost();
				int port = CSUtil.parseInt(ServerEnv.getServerRMIPort());
				fileService = new JRRemoteFileService(host, port);
			}
			fileSeparator = fileService.getRemoteFileSeparator();
		} catch (StorageException e) {
			ServiceLogger.logError(e);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
	}

	private String getUploadPath(String user, String folder, boolean isRelative) {
		return getUploadPath(user, folder, null, isRelative);
	}

	/**
	 * The relative form is realm/user/upload[/folder][/fileName] joined with fileSeparator: realm
	 * "r1", user "u1", folder "a/b", file "x.cls" and separator "/" give "r1/u1/upload/a/b/x.cls".
	 * The absolute form puts realmsPath directly in front, with no separator inserted.
	 */
	private String getUploadPath(String user, String folder, String fileName, boolean isRelative) {
		// Checks run before any joining, so a bad part throws IllegalArgumentException and no path
		// is built.
		checkPathPart(user, false);
		checkPathPart(folder, true);
		checkPathPart(fileName, false);
		String ret = "";
		if (!isRelative)
			ret += realmsPath;
		ret += realm + fileSeparator + user + fileSeparator + UPLOAD_FOLDER;
		if (folder != null && folder.length() > 0) {
			if (!(folder.startsWith(fileSeparator) || folder.startsWith("/")))
				ret += fileSeparator;
			ret += folder;
		}
		if (fileName != null && fileName.length() > 0) {
			if (!ret.endsWith(fileSeparator))
				ret += fileSeparator;
			ret += fileName;
		}
		return ret;
	}

	/**
	 * Null or empty parts pass. When allowSeparators is false, any '/', '\\' or fileSeparator
	 * rejects the part. In every case a segment exactly equal to ".." rejects it, so "a/../b"
	 * fails while "a..b" passes.
	 */
	private void checkPathPart(String part, boolean allowSeparators) {
		if (part == null || part.length() == 0)
			return;
		boolean hasSeparator = part.indexOf('/') >= 0 || part.indexOf('\\') >= 0
				|| (fileSeparator != null && fileSeparator.length() > 0 && part.indexOf(fileSeparator) >= 0);
		if (!allowSeparators && hasSeparator)
			throw new IllegalArgumentException("Invalid path name: " + part);
		String[] segments = part.split("[/\\\\]");
		for (int i = 0; i < segments.length; i++) {
			if ("..".equals(segments[i]))
				throw new IllegalArgumentException("Invalid path name: " + part);
		}
	}

	public String[] listFiles(String user, String folder) throws Exception {
		try {
			ArrayList<StoragePathInfo> pathInfos = storage.list(StorageRoot.REALM,
					getUploadPath(user, folder, true));
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < pathInfos.size(); i++) {
				StoragePathInfo pathInfo = pathInfos.get(i);
				if (!pathInfo.isDir()) {
					String path = pathInfo.getPath();
					// Storage paths are cut at the last '/'; a path without one is kept whole
					// because lastIndexOf returns -1 and the substring starts at 0.
					path = path.substring(path.lastIndexOf("/") + 1);
					list.add(path);
				}
			}
			return list.toArray(new String[0]);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw e;
		} catch (Throwable e) {
			ServiceLogger.logError(e);
			throw new Exception(e);
		}
	}

	public String[] listFolders(String user, String parentFolder) throws Exception {
		try {
			ArrayList<StoragePathInfo> pathInfos = storage.list(StorageRoot.REALM,
					getUploadPath(user, parentFolder, true));
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < pathInfos.size(); i++) {
				StoragePathInfo pathInfo = pathInfos.get(i);
				if (pathInfo.isDir()) {
					String path = pathInfo.getPath();
					path = path.substring(path.lastIndexOf("/") + 1);
					list.add(path);
				}
			}
			return list.toArray(new String[0]);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw e;
		} catch (Throwable e) {
			ServiceLogger.logError(e);
			throw new Exception(e);
		}
	}

	/**
	 * With a null or empty fileName, the folder path itself becomes the delete target.
	 */
	public void delete(String user, String folder, String fileName) throws Exception {
		try {
			deleteFile(getUploadPath(user, folder, fileName, true));
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw e;
		} catch (Throwable e) {
			ServiceLogger.logError(e);
			throw new Exception(e);
		}
	}

	private void deleteFile(String relativePath) throws Exception {
		storage.delete(StorageRoot.REALM, relativePath);
	}

	/**
	 * The storage lookup by relative path comes first, so any exception it raises stops the read
	 * before the file service opens the absolute path.
	 */
	public InputStream readFile(String user, String folder, String fileName) throws Exception {
		try {
			storage.get(StorageRoot.REALM, getUploadPath(user, folder, fileName, true));
			return fileService.readFile(getUploadPath(user, folder, fileName, false));
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw e;
		} catch (Throwable e) {
			ServiceLogger.logError(e);
			throw new Exception(e);
		}
	}

	/**
	 * The directory is created before the write, and the relative path is registered in storage
	 * only after the write returns, so a failed write adds no storage entry.
	 */
	public void saveFile(String user, String folder, String fileName, InputStream istream) throws Exception {
		try {
			fileService.mkdirs(getUploadPath(user, folder, false));
			fileService.writeFile(istream, getUploadPath(user, folder, fileName, false));
			storage.add(StorageRoot.REALM, getUploadPath(user, folder, fileName, true), null);
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw e;
		} catch (Throwable e) {
			ServiceLogger.logError(e);
			throw new Exception(e);
		}
	}

	public void removeUpload(String realm, String user) {
		if (!realm.equals(this.realm)) {
			return;
		}
		// This is built outside the try, so an invalid user name throws IllegalArgumentException
		// to the caller instead of being logged.
		String relativePath = getUploadPath(user, null, true);
		try {
			// Each entry returned by listAll under the user's upload root is deleted by its own
			// path.
			ArrayList<StoragePathInfo> pathInfos = storage.listAll(StorageRoot.REALM, relativePath);
			for (int i = 0; i < pathInfos.size(); i++) {
				storage.delete(pathInfos.get(i).getPath());
			}
		} catch (StorageException e) {
			ServiceLogger.logError(e);
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
	}

	/**
	 * Copies one upload file to destPath plus fileName through the file service, then registers
	 * the copy in storage when it lands inside the HISTORY root.
	 */
	public void copyTo(String user, String folder, String fileName, String destPath) throws Exception {
		try {
			if (!destPath.endsWith(fileSeparator))
				destPath += fileSeparator;
			destPath += fileName;
			fileService.copy(getUploadPath(user, folder, fileName, false), destPath);
			// The local canonical HISTORY root is rewritten to the remote separator so that it can
			// be prefix-matched against destPath.
			String histPath = storage.map(StorageRoot.HISTORY, "").getCanonicalPath();
			if (!fileSeparator.equals(File.separator))
				histPath = histPath.replace(File.separator, fileSeparator);
			if (destPath.startsWith(histPath + fileSeparator)) {
				// The +1 skips the separator after the root: root "/h" and destPath "/h/x/y.rpt"
				// give "x/y.rpt" before relativeStoragePath adjusts it.
				String relativePath = destPath.substring(histPath.length() + 1);
				relativePath = StorageEnv.getStorageEnv(StorageEnv.getThreadMember()).relativeStoragePath(
						StorageRoot.HISTORY, relativePath, 2);
				storage.add(StorageRoot.HISTORY, relativePath, null);
			}
		} catch (Exception e) {
			ServiceLogger.logError(e);
			throw e;
		} catch (Throwable e) {
			ServiceLogger.logError(e);
			throw new Exception(e);
		}
	}
}
