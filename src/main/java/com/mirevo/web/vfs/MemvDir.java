package com.mirevo.web.vfs;

/**
 * A folder that lives in memory only.
 */
public class MemvDir extends VFile {

	public MemvDir(VFile parent, String name) {
		super(parent, name);
	}

	public boolean isDirectory() {
		return true;
	}
}
