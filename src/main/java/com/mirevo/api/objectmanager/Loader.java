package com.mirevo.api.objectmanager;

import java.util.Map;

import jet.JException;

public interface Loader {

	/** Loads the resource of the file at realPath. */
	Object load(String realPath, Map dependents) throws JException;

	/** The object handed to one who asks for the loaded obj. */
	Object clone(Object obj);
}
