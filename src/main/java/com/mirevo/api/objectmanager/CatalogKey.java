package com.mirevo.api.objectmanager;

/**
 * Key of a catalog: its path, version number and last-modified time. Keys with the same three
 * values are equal.
 */
public interface CatalogKey extends ResourceKey {

	String getPath();

	int getVersionNumber();

	long getLastModified();
}
