package jet.server.api;

public interface UserMailList {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
