package com.mirevo.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Small helpers of the web modules: ids, resources, callers and sorting.
 */
public final class Tools {

	private Tools() {
	}

	/**
	 * The ID of the given text; null gives null.
	 */
	public static ID parseID(String id) {
		return id == null ? null : new ID(id);
	}

	/**
	 * A new ID unique in time and space; its text holds only hex digits, so it may be part of a
	 * file name.
	 */
	public static ID getUniqueID() {
		return new ID(UUID.randomUUID().toString().replace("-", ""));
	}

	/**
	 * Opens a resource that stands beside this class (in com/mirevo/web/util) or, failing that, at
	 * the root of the class path; null when there is none.
	 */
	public static InputStream getResourceAsStream(String name) {
		InputStream ins = Tools.class.getResourceAsStream(name);
		if (ins == null) {
			ClassLoader cl = Tools.class.getClassLoader();
			ins = cl != null ? cl.getResourceAsStream(name) : ClassLoader.getSystemResourceAsStream(name);
		}
		return ins;
	}

	/**
	 * Loads a properties resource found as getResourceAsStream finds it; an empty Properties when
	 * there is none or it can't be read.
	 */
	public static Properties getProperties(String name) {
		Properties props = new Properties();
		InputStream ins = getResourceAsStream(name);
		if (ins != null) {
			try {
				props.load(ins);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					ins.close();
				} catch (IOException e) {
				}
			}
		}
		return props;
	}

	/**
	 * The stack frame of the caller the given number of frames above the one calling this method
	 * (1 is that method's caller); null when the stack is not that deep.
	 */
	public static StackTraceElement getCaller(int depth) {
		StackTraceElement[] st = new Throwable().getStackTrace();
		int i = depth + 1;
		return i >= 0 && i < st.length ? st[i] : null;
	}

	/**
	 * Sorts the list from the given index to its end, in place.
	 */
	public static <T> void sort(List<T> list, int from, Comparator<? super T> c) {
		if (list != null && from < list.size()) {
			Collections.sort(list.subList(from, list.size()), c);
		}
	}
}
