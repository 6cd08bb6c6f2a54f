package com.mirevo.util.loader;

import java.util.Hashtable;

/**
 * Loads classes made at run time (the compiled formulas of reports) from their bytes, and
 * classes named by reports (user defined objects) by name. One manager serves the process.
 */
public class DynamicClassManager {
	private static DynamicClassManager instance;

	private final Hashtable classes = new Hashtable();
	private final Loader loader = new Loader(DynamicClassManager.class.getClassLoader());

	private static class Loader extends ClassLoader {
		Loader(ClassLoader parent) {
			super(parent);
		}

		Class define(String name, byte[] bytes) {
			return defineClass(name, bytes, 0, bytes.length);
		}
	}

	private DynamicClassManager() {
	}

	public static synchronized DynamicClassManager getInstance() {
		if (instance == null)
			instance = new DynamicClassManager();
		return instance;
	}

	/**
	 * The class name defined by bytes. A name already defined gives the class of the same bytes
	 * again; other bytes under a defined name get a loader of their own.
	 */
	public synchronized Class bytesToClass(String name, byte[] bytes) {
		Object[] known = (Object[]) classes.get(name);
		if (known != null && java.util.Arrays.equals((byte[]) known[1], bytes))
			return (Class) known[0];
		Class c;
		if (known == null)
			c = loader.define(name, bytes);
		else
			c = new Loader(DynamicClassManager.class.getClassLoader()).define(name, bytes);
		classes.put(name, new Object[] { c, bytes.clone() });
		return c;
	}

	/**
	 * Where each of the classes names is loaded from (a directory or an archive of the class
	 * path); an empty text for a class defined here from bytes or not found.
	 */
	public synchronized String[] getResourceName(String[] names) {
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			paths[i] = "";
			try {
				java.security.CodeSource cs = getClass(names[i]).getProtectionDomain().getCodeSource();
				if (cs != null && cs.getLocation() != null)
					paths[i] = new java.io.File(cs.getLocation().toURI()).getPath();
			} catch (Exception e) {
				// not found: no path
			}
		}
		return paths;
	}

	/** The class named name: one defined here, else one of the program's class path. */
	public synchronized Class getClass(String name) throws ClassNotFoundException {
		Object[] known = (Object[]) classes.get(name);
		if (known != null)
			return (Class) known[0];
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return Class.forName(name, true, cl != null ? cl : loader);
	}
}
