package jet.server.jrserver.http;

public class JRSendFileAuthorizor {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
