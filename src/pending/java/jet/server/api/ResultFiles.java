package jet.server.api;

public interface ResultFiles {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
