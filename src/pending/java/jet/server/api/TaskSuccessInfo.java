package jet.server.api;

public interface TaskSuccessInfo {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
