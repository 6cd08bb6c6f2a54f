package com.mirevo.util.gmap.api;

/**
 * A place on the earth: latitude and longitude in degrees.
 */
public class LatLng implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private float latitude;
	private float longitude;

	public LatLng(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public float getLatiude() {
		return latitude;
	}

	public float getLongitude() {
		return longitude;
	}
}
