package com.mirevo.web.util;

/**
 * An object that frees what it holds when it is no longer used.
 */
public interface Discardable {

	public void destroy();
}
