package jet.universe.exception;

/**
 * Thrown when a catalog file cannot be loaded. Type 3 (version mismatch) carries the file's and the current version numbers.
 */
public class UniverseFileException extends Exception {

	private final String fileName;
	private final int type;
	private int fileVersion;
	private int currentVersion;

	public UniverseFileException(String fileName, int type) {
		super(fileName + " (" + type + ")");
		this.fileName = fileName;
		this.type = type;
	}

	public UniverseFileException(String fileName, int type, int fileVersion, int currentVersion) {
		super(fileName + " (" + type + "): version " + fileVersion + ", current version " + currentVersion);
		this.fileName = fileName;
		this.type = type;
		this.fileVersion = fileVersion;
		this.currentVersion = currentVersion;
	}

	public String getFileName() {
		return fileName;
	}

	public int getErrorType() {
		return type;
	}

	public int getFileVersion() {
		return fileVersion;
	}

	public int getCurrentVersion() {
		return currentVersion;
	}
}
