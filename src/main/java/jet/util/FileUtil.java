package jet.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies of files.
 */
public class FileUtil {
	/** Copies the file from to to, replacing to. */
	public static void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies the file name of directory fromDir to directory toDir, replacing it there. */
	public static void copyFile(String fromDir, String toDir, String name) throws IOException {
		copy(new File(fromDir, name), new File(toDir, name));
	}
}
