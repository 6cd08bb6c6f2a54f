package com.mirevo.util.gmap.impl;

import java.io.File;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.util.gmap.api.LatLng;

/**
 * A GeoProxy that looks places up with a geocoding service and keeps what it found in the file
 * cacheFile.
 */
public class GeoProxyImpl implements GeoProxy {
	public GeoProxyImpl(File cacheFile, String serviceKey) throws UnknownHostException, URISyntaxException {
		this(cacheFile, serviceKey, false);
	}

	/** readOnly: the cache file is only read. */
	public GeoProxyImpl(File cacheFile, String serviceKey, boolean readOnly) throws UnknownHostException, URISyntaxException {
		throw new UnsupportedOperationException("not written yet");
	}

	public LatLng getLocation(String location) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void destroy() {
		throw new UnsupportedOperationException("not written yet");
	}
}
