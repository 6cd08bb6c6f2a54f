package jet.server.api;

public interface SendFileAuthorizor {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
