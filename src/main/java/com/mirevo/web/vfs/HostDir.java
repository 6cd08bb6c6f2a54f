package com.mirevo.web.vfs;

import java.io.File;

/**
 * A folder that stands for a folder of the host's file system.
 */
public class HostDir extends VFile {

	private final File realFile;

	public HostDir(VFile parent, String name, File realFile) {
		super(parent, name);
		this.realFile = realFile;
	}

	public boolean isDirectory() {
		return true;
	}

	/**
	 * The host folder.
	 */
	public File getRealFile() {
		return realFile;
	}
}
