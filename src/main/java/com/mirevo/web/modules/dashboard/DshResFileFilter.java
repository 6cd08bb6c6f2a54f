package com.mirevo.web.modules.dashboard;

import java.io.File;
import java.io.FileFilter;

/**
 * Chooses the files of a dashboard's resource folder that go with it (its images): plain files,
 * not the folders beside them nor a dashboard's own file (.dsh), which each save writes anew.
 */
public class DshResFileFilter implements FileFilter {

	public boolean accept(File f) {
		return f.isFile() && !f.getName().endsWith(".dsh");
	}
}
