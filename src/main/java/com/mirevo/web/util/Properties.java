package com.mirevo.web.util;

/**
 * The web modules' properties: java.util.Properties, as Tools.getProperties loads them.
 */
public class Properties extends java.util.Properties {
	private static final long serialVersionUID = 1L;

	public Properties() {
	}
}
