package jet.server.storage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The server's file storage. A file is named by a root and a path relative to it, or by a key
 * "rootPath/relative/path" (always with "/"). Each root stands for a folder on the disk of the
 * member (see {@link StorageEnv#getDiskDir(StorageRoot)}).
 */
public interface Storage {

	/**
	 * The roots of the storage.
	 */
	enum StorageRoot {
		HISTORY("history"), REALM("realm"), CRD_CACHE("crdcache"), FONT("font"), STYLE("style"),
		GISINFO("gisinfo"), TEMP("temp");

		private final String rootPath;

		StorageRoot(String rootPath) {
			this.rootPath = rootPath;
		}

		/** @return the first part of the keys of this root. */
		public String getRootPath() {
			return rootPath;
		}

		/** @return the root whose keys start with the given part, or null. */
		public static StorageRoot forRootPath(String rootPath) {
			for (StorageRoot r : values())
				if (r.rootPath.equals(rootPath))
					return r;
			return null;
		}
	}

	/**
	 * @return the local file of the entry.
	 * @throws java.io.FileNotFoundException where the storage has no such file.
	 */
	File get(StorageRoot root, String path) throws IOException, StorageException;

	/** @see #get(StorageRoot, String) */
	File get(String key) throws IOException, StorageException;

	/**
	 * Puts a file into the storage. Where file is null, the file that stands at the entry's
	 * local place ({@link #map(StorageRoot, String)}) is taken.
	 */
	void add(StorageRoot root, String path, File file) throws IOException, StorageException;

	/** @see #add(StorageRoot, String, File) */
	void add(String key, File file) throws IOException, StorageException;

	/** Removes the entry, a file or a folder with all it holds. */
	void delete(StorageRoot root, String path) throws IOException, StorageException;

	/** @see #delete(StorageRoot, String) */
	void delete(String key) throws IOException, StorageException;

	/** @return the entries right in the given folder. */
	ArrayList<StoragePathInfo> list(StorageRoot root, String path) throws IOException, StorageException;

	/** @return every entry under the given folder, folders after what they hold. */
	ArrayList<StoragePathInfo> listAll(StorageRoot root, String path) throws IOException, StorageException;

	/** @return the local place of the entry, whether or not it exists. */
	File map(StorageRoot root, String path) throws StorageException;
}
