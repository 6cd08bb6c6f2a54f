package com.mirevo.web.modules.dashboard;

import java.io.File;
import java.io.FileFilter;

/**
 * Chooses the files of a dashboard's resource folder that go with it: plain files, not the
 * folders beside them.
 */
public class DshResFileFilter implements FileFilter {

	public boolean accept(File f) {
		return f.isFile();
	}
}
