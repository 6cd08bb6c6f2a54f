package jet.server.api.http;

public interface SendFileAuthorizor {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
