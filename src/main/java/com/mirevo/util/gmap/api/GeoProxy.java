package com.mirevo.util.gmap.api;

/**
 * Finds where places named by text are on the earth.
 */
public interface GeoProxy {
	/** The place location names, or null when it can't be found. */
	public LatLng getLocation(String location);

	/** Frees what the proxy holds. */
	public void destroy();
}
