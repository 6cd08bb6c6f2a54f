package jet.util;

import java.io.File;

/**
 * Where the licence file stands: FILE_PATH, under the report home. KeyChecker.read reads it.
 */
public class rpRW {
	/** The licence file, relative to the report home (which ends with the file separator). */
	public static final String FILE_PATH = "bin" + File.separator + "license.dat";
}
