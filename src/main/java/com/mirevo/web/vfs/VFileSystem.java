package com.mirevo.web.vfs;

/**
 * The virtual file system of the web modules; its "proc" folder holds a folder for each process.
 */
public class VFileSystem {

	private final MemvDir proc = new MemvDir(null, "proc");

	public VFile getProc() {
		return proc;
	}

	public void destroy() {
		proc.destroy();
	}
}
