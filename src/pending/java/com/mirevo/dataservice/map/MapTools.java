package com.mirevo.dataservice.map;

import jet.report.JetRptMap;

public class MapTools {

	public static byte[] createMapImage(JetRptMap jetRptMap) {
		throw new UnsupportedOperationException("not written yet");
	}
}
