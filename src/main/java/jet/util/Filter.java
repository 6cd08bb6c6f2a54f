package jet.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files of a directory whose names end with a suffix.
 */
public class Filter implements FileFilter {
	private File dir;
	private String suffix;

	public Filter(File dir, String suffix) {
		this.dir = dir;
		this.suffix = suffix;
	}

	public boolean accept(File file) {
		return file.isFile() && file.getName().endsWith(suffix) && (dir == null || dir.equals(file.getParentFile()));
	}
}
