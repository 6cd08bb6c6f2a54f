package jet.util;

import java.io.File;
import java.io.IOException;

/**
 * Makes temporary files in a directory: named prefix, a number, then "." and suffix ("tmp" when
 * none is given).
 */
public class TempFile {
	private String dir;
	private String prefix;
	private String suffix;

	public TempFile(String dir, String prefix) {
		this(dir, prefix, "tmp");
	}

	public TempFile(String dir, String prefix, String suffix) {
		this.dir = dir;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	/**
	 * A new empty file; the directory is made when missing (an empty one is the working directory).
	 * A file that cannot be made throws an UncheckedIOException.
	 */
	public File createTempFile() {
		File d = dir == null || dir.length() == 0 ? new File(".") : new File(dir);
		if (!d.isDirectory())
			d.mkdirs();
		String p = prefix == null ? "" : prefix;
		while (p.length() < 3)
			p += "_";
		try {
			return File.createTempFile(p, "." + (suffix == null ? "tmp" : suffix), d);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
