package jet.server.api;

public interface ExportedFileList {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
