package jet.server.storage;

import java.io.File;

import jet.server.ServerEnv;
import jet.server.cluster.ClusterEnv;
import jet.server.storage.Storage.StorageRoot;

/**
 * Where the roots of the storage stand on the disk of a member, and the storage of this member.
 */
public class StorageEnv {

	private static StorageEnv localEnv;

	private static Storage storage;

	/** The member that the current thread works for. */
	private static final ThreadLocal<Integer> threadMember = new ThreadLocal<Integer>();

	private final int memberID;

	private StorageEnv(int memberID) {
		this.memberID = memberID;
	}

	/**
	 * @return the storage of this member.
	 */
	public static synchronized Storage getStorage() throws UnavailableStorageException {
		if (storage == null) {
			if (ServerEnv.homePath == null)
				throw new UnavailableStorageException("The server's home is not set.");
			storage = new LocalStorage(getStorageEnv(ClusterEnv.getMemberID()));
		}
		return storage;
	}

	/**
	 * @return the storage environment of the given member.
	 */
	public static synchronized StorageEnv getStorageEnv(int memberID) {
		if (memberID != ClusterEnv.getMemberID())
			throw new UnsupportedOperationException("not written yet");
		if (localEnv == null)
			localEnv = new StorageEnv(memberID);
		return localEnv;
	}

	/**
	 * @return the member that the current thread works for; this member where none is set.
	 */
	public static int getThreadMember() {
		Integer id = threadMember.get();
		return id == null ? ClusterEnv.getMemberID() : id.intValue();
	}

	/** Sets the member that the current thread works for. */
	public static void setThreadMember(int memberID) {
		threadMember.set(Integer.valueOf(memberID));
	}

	/** @return the id of the member of this environment. */
	public int getMemberID() {
		return memberID;
	}

	/**
	 * @return the folder of the given root on the disk, ending with a separator.
	 */
	public String getDiskDir(StorageRoot root) {
		String dir;
		switch (root) {
		case HISTORY:
			dir = System.getProperty("history_dir") != null ? System.getProperty("history_dir") : ServerEnv.homePath + "history";
			if (ServerEnv.isSharedHistDir())
				dir = ServerEnv.getSharedHistDir();
			break;
		case REALM:
			dir = ServerEnv.realmsPath;
			break;
		case CRD_CACHE:
			dir = ServerEnv.homePath + "cache";
			break;
		case FONT:
			dir = ServerEnv.getFontPath();
			break;
		case STYLE:
			dir = ServerEnv.stylePath;
			break;
		case GISINFO:
			dir = ServerEnv.getGisinfoPath();
			break;
		case TEMP:
			dir = ServerEnv.isSharedTempDir() ? ServerEnv.getSharedTempDir() : ServerEnv.temporaryPath;
			break;
		default:
			throw new IllegalArgumentException(String.valueOf(root));
		}
		if (!dir.endsWith(File.separator) && !dir.endsWith("/"))
			dir += File.separator;
		return dir;
	}

	/**
	 * @return the path relative to the given root of a path that stands under the root, with
	 *         "/" as separator; depth is the number of leading parts to keep from it.
	 */
	public String relativeStoragePath(StorageRoot root, String path, int depth) {
		throw new UnsupportedOperationException("not written yet");
	}
}
