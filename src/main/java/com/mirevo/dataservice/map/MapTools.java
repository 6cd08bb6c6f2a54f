/*
 * Static helper whose createMapImage takes a JetRptMap and is typed to return bytes.
 */
package com.mirevo.dataservice.map;

import java.io.IOException;

import jet.report.JetRptMap;

public class MapTools {

	public static byte[] createMapImage(JetRptMap jetRptMap) throws IOException {
		throw new UnsupportedOperationException("not written yet");
	}
}
