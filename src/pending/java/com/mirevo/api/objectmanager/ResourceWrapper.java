package com.mirevo.api.objectmanager;

import jet.universe.JetUUniverse;

public interface ResourceWrapper {

	Object getObject();

	void putDependentInfo(String s, String s1);
}
