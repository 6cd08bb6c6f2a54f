package jet.server.jrserver.http;

public class JRHttpRptServer {
	int P7_UNWRITTEN = P7Unwritten.MARK;
}
