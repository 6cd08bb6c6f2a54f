/*
 * Bundles a resource's key, path, version, real-path flag and loader with the object once it is
 * set, plus a map of dependent entries.
 */
package com.mirevo.api.objectmanager;

import java.util.Map;

public interface ResourceWrapper {

	Object getObject();

	void putDependentInfo(String s, Object obj);

	ResourceKey getKey();

	Loader getLoader();

	String getResourcePath();

	int getResourceVersion();

	boolean isRealPath();

	void setObject(Object obj);

	Map<Object, Object> getDependents();
}
