package com.mirevo.web.util;

/**
 * An object kept by a HashManager under its ID.
 */
public interface Manageable {

	public ID getID();
}
