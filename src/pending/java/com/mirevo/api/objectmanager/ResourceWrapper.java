package com.mirevo.api.objectmanager;

import jet.universe.JetUUniverse;

public interface ResourceWrapper {

	JetUUniverse getObject();

	void putDependentInfo(String s, String s1);
}
