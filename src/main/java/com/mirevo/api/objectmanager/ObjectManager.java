/*
 * Takes a resource wrapper and returns a wrapper for it, and may throw JException.
 */
package com.mirevo.api.objectmanager;

import jet.JException;

public interface ObjectManager {

	ResourceWrapper get(ResourceWrapper resourceWrapper) throws JException;
}
