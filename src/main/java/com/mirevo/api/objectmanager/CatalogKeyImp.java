package com.mirevo.api.objectmanager;

public class CatalogKeyImp implements CatalogKey {

	public CatalogKeyImp(String s, long l, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
