/*
 * Wraps an ID as a serializable file handle whose equality, hash code and text all come from that
 * ID.
 */
package com.mirevo.web.modules.webreport;

import com.mirevo.web.util.ID;

/**
 * A FileService.Handle by ID.
 */
public final class FileHandle implements FileService.Handle {
	private static final long serialVersionUID = 1L;

	/**
	 * Final, so the hash code of a handle never changes.
	 */
	private final ID id;

	public FileHandle(ID id) {
		this.id = id;
	}

	public ID getID() {
		return id;
	}

	public boolean equals(Object o) {
		return o instanceof FileHandle && ((FileHandle) o).id.equals(id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return id.toString();
	}
}
