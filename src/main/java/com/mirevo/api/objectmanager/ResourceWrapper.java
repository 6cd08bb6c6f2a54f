package com.mirevo.api.objectmanager;

public interface ResourceWrapper {

	Object getObject();

	void putDependentInfo(String s, Object obj);
}
