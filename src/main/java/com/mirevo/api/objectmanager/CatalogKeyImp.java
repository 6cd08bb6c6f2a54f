package com.mirevo.api.objectmanager;

public class CatalogKeyImp {

	public CatalogKeyImp(String s, long l, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
