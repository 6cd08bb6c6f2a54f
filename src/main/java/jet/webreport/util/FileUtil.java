package jet.webreport.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File name helpers for report paths ("/" separated) and real paths.
 */
public final class FileUtil {
	private FileUtil() {
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/** The name after the last separator: "/adhoc/hello.rpt" gives "hello.rpt". */
	public static String getFileName(String path) {
		if (path == null)
			return null;
		return path.substring(lastSeparator(path) + 1);
	}

	/**
	 * The folder, with its last separator: "/adhoc/hello.rpt" gives "/adhoc/"; a name without a
	 * separator gives "".
	 */
	public static String getFilePath(String path) {
		if (path == null)
			return null;
		return path.substring(0, lastSeparator(path) + 1);
	}

	/** Copies the file src to dest, replacing dest. */
	public static void copyFile(String src, String dest) throws IOException {
		Files.copy(new File(src).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
