package jet.server.api;

public interface RemoteFileService {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
