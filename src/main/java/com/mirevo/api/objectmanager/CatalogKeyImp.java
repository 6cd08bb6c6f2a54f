package com.mirevo.api.objectmanager;

/**
 * A catalog key of its own values. Any CatalogKey with the same path, version number and
 * last-modified time is equal to it.
 */
public class CatalogKeyImp implements CatalogKey {

	private static final long serialVersionUID = 1L;

	private final String path;
	private final long lastModified;
	private final int versionNumber;

	public CatalogKeyImp(String path, long lastModified, int versionNumber) {
		this.path = path;
		this.lastModified = lastModified;
		this.versionNumber = versionNumber;
	}

	public String getPath() {
		return path;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public long getLastModified() {
		return lastModified;
	}

	private String getIDString() {
		return path + "-" + versionNumber + "-" + lastModified;
	}

	/** Hashes "path-version-lastModified", as the other catalog keys do. */
	public int hashCode() {
		return getIDString().hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof CatalogKey && hashCode() == obj.hashCode()) {
			CatalogKey other = (CatalogKey) obj;
			return (path == null ? other.getPath() == null : path.equals(other.getPath()))
					&& versionNumber == other.getVersionNumber()
					&& lastModified == other.getLastModified();
		}
		return super.equals(obj);
	}

	public String toString() {
		return "{path:" + path + ",ver:" + versionNumber + ",last:" + lastModified + "}";
	}
}
