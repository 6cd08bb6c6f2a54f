package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.universe.JetUUniverse;

/**
 * A loaded catalog with its resource key and the key it is registered under.
 */
public final class CatalogWrapper {

	public CatalogKey rkey;
	public JetUUniverse catalog;
	public CatalogKey regID;

	public CatalogWrapper(CatalogKey rkey, JetUUniverse catalog) {
		this.rkey = rkey;
		this.catalog = catalog;
	}
}
