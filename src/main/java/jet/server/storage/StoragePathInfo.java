package jet.server.storage;

import java.io.Serializable;

/**
 * An entry of the storage: its key ("root/relative/path", always with "/") and whether it is a
 * folder.
 */
public class StoragePathInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String path;

	private final boolean dir;

	public StoragePathInfo(String path, boolean dir) {
		this.path = path;
		this.dir = dir;
	}

	/** @return the key of the entry, usable with {@link Storage#get(String)}. */
	public String getPath() {
		return path;
	}

	public boolean isDir() {
		return dir;
	}

	public String toString() {
		return path;
	}
}
