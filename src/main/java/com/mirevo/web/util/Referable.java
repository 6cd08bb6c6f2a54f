package com.mirevo.web.util;

/**
 * An object that counts its holders.
 */
public interface Referable {

	public void addRef();

	public void release();

	public int count();
}
