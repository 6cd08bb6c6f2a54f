package com.mirevo.web.vfs;

import com.mirevo.web.util.Discardable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A file of the virtual file system of the web modules: it has a name, a parent (null for a
 * root), attributes and, when it is a folder, children by name. A new file joins its parent's
 * children. Paths are names joined by '/'.
 */
public abstract class VFile implements Discardable {

	/**
	 * Chooses files.
	 */
	public interface Filter {
		boolean accept(VFile file);
	}

	private final String name;
	private VFile parent;
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private Map<String, VFile> children;

	protected VFile(VFile parent, String name) {
		if (name == null || name.length() == 0 || name.indexOf('/') >= 0) {
			throw new IllegalArgumentException("bad file name: " + name);
		}
		this.name = name;
		this.parent = parent;
		if (parent != null) {
			parent.addChild(this);
		}
	}

	/**
	 * True for a folder, which may hold files.
	 */
	public abstract boolean isDirectory();

	public String getName() {
		return name;
	}

	public VFile getParent() {
		return parent;
	}

	/**
	 * The names from the root down to this file, joined by '/' and starting with '/'.
	 */
	public String getPath() {
		return parent == null ? "/" + name : parent.getPath() + "/" + name;
	}

	private synchronized void addChild(VFile child) {
		if (!isDirectory()) {
			throw new IllegalStateException(getPath() + " is not a folder");
		}
		if (children == null) {
			children = new LinkedHashMap<String, VFile>();
		}
		children.put(child.getName(), child);
	}

	private synchronized VFile child(String n) {
		return children != null ? children.get(n) : null;
	}

	/**
	 * The file at the path relative to this one ('/'-separated; empty segments are skipped), or
	 * null.
	 */
	public VFile getFile(String path) {
		VFile f = this;
		for (String n : path.split("/")) {
			if (n.length() == 0) {
				continue;
			}
			f = f.child(n);
			if (f == null) {
				return null;
			}
		}
		return f;
	}

	/**
	 * Takes the file at the relative path out of its folder and gives it back (null when there is
	 * none); the file itself is not destroyed.
	 */
	public VFile delete(String path) {
		VFile f = getFile(path);
		if (f == null || f == this || f.parent == null) {
			return null;
		}
		synchronized (f.parent) {
			f.parent.children.remove(f.getName());
		}
		f.parent = null;
		return f;
	}

	/**
	 * The files of this folder that the filter accepts (all when it is null), in the order they
	 * were made.
	 */
	public synchronized List<VFile> listFiles(Filter filter) {
		List<VFile> list = new ArrayList<VFile>();
		if (children != null) {
			for (VFile f : children.values()) {
				if (filter == null || filter.accept(f)) {
					list.add(f);
				}
			}
		}
		return list;
	}

	public synchronized Object getAttribute(String key) {
		return attributes.get(key);
	}

	public synchronized void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/**
	 * Destroys the files below, then forgets them and the attributes.
	 */
	public void destroy() {
		List<VFile> list;
		synchronized (this) {
			list = children != null ? new ArrayList<VFile>(children.values()) : null;
			if (children != null) {
				children.clear();
			}
			attributes.clear();
		}
		if (list != null) {
			for (VFile f : list) {
				f.destroy();
			}
		}
	}

	public String toString() {
		return getPath();
	}
}
