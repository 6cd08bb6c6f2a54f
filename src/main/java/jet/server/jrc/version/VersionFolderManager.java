package jet.server.jrc.version;

public class VersionFolderManager {

	public VersionFolderManager(String fmt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delVersionArchive(String catalog) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delVersionArchiveFolder(String specifiedFolder, String string) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeVersionFolderAmount(int maxfNum) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getArchivePath(String fmt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}
}
