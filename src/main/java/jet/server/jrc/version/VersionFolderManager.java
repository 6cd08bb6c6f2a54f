package jet.server.jrc.version;

import java.io.File;

/**
 * The folders of the version archives under the history directory: each version's files go into
 * a folder of their own ("v1", "v2", ...), so that versions of the same name stay apart.
 */
public class VersionFolderManager {

	private final String histDir;

	private int next = 1;

	/** @param histDir the history directory. */
	public VersionFolderManager(String histDir) {
		this.histDir = histDir.endsWith(File.separator) ? histDir : histDir + File.separator;
	}

	/** Deletes an archived file, and its folder where that is left empty. */
	public void delVersionArchive(String file) {
		if (file == null)
			return;
		File f = new File(file);
		f.delete();
		File dir = f.getParentFile();
		String[] left = dir == null ? null : dir.list();
		if (left != null && left.length == 0 && dir.getAbsolutePath().startsWith(histDir))
			dir.delete();
	}

	/**
	 * Deletes a catalog's, report's or library component's archived version: the folder of its
	 * version under the history directory, with the files that went there with it (a catalog's
	 * formula file, a report's subreports).
	 */
	public void delVersionFolder(String file) {
		File dir = file == null ? null : new File(file).getParentFile();
		String[] files = dir == null || !dir.getAbsolutePath().startsWith(histDir) ? null : dir.list();
		for (int i = 0; files != null && i < files.length; i++)
			new File(dir, files[i]).delete();
		delVersionArchive(file);
	}

	/** Deletes a result's archived file, named relative to its specified folder (the history directory where none). */
	public void delVersionArchiveFolder(String specifiedFolder, String file) {
		if (file != null)
			delVersionArchive(new File(specifiedFolder == null || specifiedFolder.isEmpty() ? histDir : specifiedFolder, file).getPath());
	}

	public void changeVersionFolderAmount(int maxfNum) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** @return a new, empty folder for the files of a version, ending with the separator. */
	public synchronized String getArchivePath(String userName) {
		File dir;
		while ((dir = new File(histDir, "v" + next)).exists())
			next++;
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public synchronized void clearMem() {
		next = 1;
	}
}
